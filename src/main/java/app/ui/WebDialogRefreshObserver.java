/*
 * LiveData observer that reloads the comment thread when a refresh event arrives. It first clears
 * focus and hides the keyboard in the comment toolbar. It then sends a GET_COMMENT_THREAD request
 * for the fragment's news item and lets the fragment make its own comment-thread request.
 */
package app.ui;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.callbacks.AppGlobals;

import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.SocialCommentRequest;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;

// Observer to refresh comments
public final class WebDialogRefreshObserver implements Observer<Object> {
    public final WebDialogFragment fragment;

    public WebDialogRefreshObserver(WebDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        // The value is only cast and logged, so false triggers the same reload as true, and a
        // non-Boolean throws ClassCastException.
        Boolean refresh = (Boolean) value;
        Log.d("dev_deb", "[WebDialogFragment]getRefreshEvent : " + refresh);

        // clear focus & hide keyboard
        fragment.commentToolbar.clearFocus();
        // The input is closed before the request goes out, so the keyboard is already gone when
        // the thread reloads.
        fragment.commentToolbar.setKeyboardVisible(false);

        // The request carries newsId and ownerFragment with three empty string fields, the same
        // request that CommentThreadObserver builds.
        ClientProxy.instance((MbNewsApplication) AppGlobals.state.application)
                .sendRequest(MbNewsRequest.GET_COMMENT_THREAD,
                        new SocialCommentRequest(
                                SocialCommentRequest.Companion.getGET_COMMENT_THREAD(),
                                fragment.newsId,
                                "",
                                "",
                                "",
                                fragment.ownerFragment
                        )
                );

        WebDialogFragment.requestCommentThread(fragment);
    }
}
