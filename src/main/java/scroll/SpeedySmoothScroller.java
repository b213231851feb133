package scroll;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.drasaren.news.ui.SpeedyLinearLayoutManager;

/**
 * Smooth scroller of SpeedyLinearLayoutManager: it moves at the manager's millisecondsPerInch instead of the stock
 * 25 ms per inch.
 */
public final class SpeedySmoothScroller extends LinearSmoothScroller {
    public final SpeedyLinearLayoutManager manager;

    public SpeedySmoothScroller(SpeedyLinearLayoutManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return manager.millisecondsPerInch / displayMetrics.densityDpi;
    }
}
