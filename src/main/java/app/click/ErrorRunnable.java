package app.click;

import android.view.View;

import com.drasaren.news.ui.classes.VectorBaseFragment;
import com.drasaren.news.ui.main.magazine.MagazineSourceListFragment;

/**
 * A failed request of a list page, handled on the main thread. Kind 0 (VectorBaseFragment) lets the page ask
 * again; kind 1 (MagazineSourceListFragment) stops the spinner and shows the empty view.
 */
public final class ErrorRunnable implements Runnable {
    public final int requestId;
    public final int kind;
    public final Object fragment;

    public ErrorRunnable(int requestId, VectorBaseFragment fragment) {
        this(requestId, 0, fragment);
    }

    public ErrorRunnable(int requestId, int kind, Object fragment) {
        this.requestId = requestId;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((VectorBaseFragment) fragment).setRequesting(false);
        } else {
            MagazineSourceListFragment listFragment = (MagazineSourceListFragment) fragment;
            // The view may be gone when the answer comes after the dialog closed.
            if (listFragment.binding == null || listFragment.getView() == null) {
                return;
            }
            listFragment.binding.loadingView.setVisibility(View.GONE);
            listFragment.binding.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
