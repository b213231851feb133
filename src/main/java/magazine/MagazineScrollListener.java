/*
 * Asks the magazine fragment for its next page when scrolling stops and the adapter's last item is
 * the last attached child.
 */
package magazine;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.ui.main.magazine.MagazineFragment;

public final class MagazineScrollListener extends RecyclerView.OnScrollListener {
    public final MagazineFragment fragment;

    public MagazineScrollListener(MagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) == recyclerView.getAdapter().getItemCount() - 1) {
            MagazineFragment magazineFragment = this.fragment;
            // The loading flag is cleared when a response or error is handled, so only one request
            // runs at a time.
            if (!magazineFragment.loading) {
                magazineFragment.loadMagazines();
            }
        }
    }
}
