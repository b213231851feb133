/*
 * Reports the end of a magazine load in two steps chosen by mode. Mode 0 shows the error layout at
 * once, then posts a copy with mode 1 to the main looper. Mode 1 acts on resultCode.
 */
package magazine;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.news.DeviceIdProvider;

import com.drasaren.news.R;
import com.drasaren.news.ui.main.magazine.MagazineFragment;

public final class MagazineUiUpdater implements Runnable {
    public final int mode;
    public final MagazineFragment fragment;
    public final int resultCode;

    public MagazineUiUpdater(MagazineFragment fragment, int resultCode, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                MagazineFragment fragment = this.fragment;
                fragment.binding.errorLayout.setVisibility(View.VISIBLE);
                // Posting defers the code handling to a later main-thread message, which runs
                // after this one returns.
                new Handler(Looper.getMainLooper()).post(new MagazineUiUpdater(fragment, this.resultCode, 1));
                return;
            default:
                MagazineFragment fragment2 = this.fragment;
                int code = this.resultCode;
                // 13 shows a network-unavailable toast while the fragment still has a context. It
                // hides the error layout again if rows are already listed, so existing content
                // stays visible.
                if (code == 13) {
                    if (fragment2.getContext() != null) {
                        DeviceIdProvider.showToast(fragment2.getContext(), fragment2.getString(R.string.network_unavailable));
                    }
                    if (fragment2.adapter.items.size() != 0) {
                        fragment2.binding.errorLayout.setVisibility(View.GONE);
                    }
                    fragment2.loading = false;
                    fragment2.binding.swipeRefreshLayout.setRefreshing(false);
                    return;
                } else if (code == 1) {
                    fragment2.binding.errorLayout.setVisibility(View.GONE);
                    fragment2.loading = false;
                    fragment2.binding.swipeRefreshLayout.setRefreshing(false);
                    return;
                } else {
                    return;
                }
        }
    }
}
