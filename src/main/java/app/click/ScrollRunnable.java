package app.click;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.ui.main.SubscribePromoteFragment;
import com.drasaren.news.ui.main.VectorScrollListener;

/**
 * A scroll of a paged list, handled on the main thread: when the list moves down and its last rows come into
 * view, the next page is asked for. Kind 0 is the subscribe promotion page, kind 1 a VectorFragment.
 */
public final class ScrollRunnable implements Runnable {
    /** Rows left below the last visible one when the next page is asked for. */
    private static final int PRELOAD_ROWS = 3;

    public final int dy;
    public final RecyclerView recyclerView;
    public final SubscribePromoteFragment promoteFragment;
    public final VectorScrollListener listener;
    public final int kind;

    public ScrollRunnable(int dy, RecyclerView recyclerView, SubscribePromoteFragment fragment, int kind) {
        this.dy = dy;
        this.recyclerView = recyclerView;
        this.promoteFragment = fragment;
        this.listener = null;
        this.kind = kind;
    }

    public ScrollRunnable(VectorScrollListener listener, RecyclerView recyclerView, int dy) {
        this.dy = dy;
        this.recyclerView = recyclerView;
        this.promoteFragment = null;
        this.listener = listener;
        this.kind = 1;
    }

    @Override
    public void run() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (dy <= 0 || adapter == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (lastVisible < adapter.getItemCount() - PRELOAD_ROWS) {
            return;
        }
        if (kind == 0) {
            promoteFragment.requestNextPage();
        } else {
            listener.fragment.requestNextPage();
        }
    }
}
