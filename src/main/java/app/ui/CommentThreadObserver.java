/*
 * LiveData observer that, on each change, sends a comment-thread request to the server for the
 * fragment's news item and then lets the web dialog fragment make its own comment-thread request.
 */
package app.ui;

import androidx.lifecycle.Observer;

import app.callbacks.AppGlobals;

import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.SocialCommentRequest;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;

public final class CommentThreadObserver implements Observer<Object> {

    public CommentThreadObserver(WebDialogFragment fragment) {
        this.fragment = fragment;
    }

    public final WebDialogFragment fragment;
    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        // The cast throws ClassCastException if a non-Boolean is emitted; otherwise the value is
        // ignored, so any emission causes the reload.
        Boolean refresh = (Boolean) obj;

        // The request uses the GET_COMMENT_THREAD kind with the fragment's newsId and
        // ownerFragment, and passes empty strings for the three middle fields.
        ClientProxy.instance((MbNewsApplication) AppGlobals.state.application)
            .sendRequest(MbNewsRequest.GET_COMMENT_THREAD,
                    new SocialCommentRequest(
                            SocialCommentRequest.Companion.getGET_COMMENT_THREAD(),
                            this.fragment.newsId,
                            "",
                            "",
                            "",
                            this.fragment.ownerFragment
                    )
            );
            WebDialogFragment.requestCommentThread(this.fragment);
    }
}
