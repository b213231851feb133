/*
 * Snaps a horizontal list to card starts instead of centres. findSnapView picks the child whose
 * decorated start lies nearest the start padding. calculateDistanceToFinalSnap then scrolls by
 * exactly that gap. Both methods share one cached OrientationHelper.
 */
package com.drasaren.news.ui.classes;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal carousel so that a card's start lines up with the list's start padding, rather than its
 * centre with the list's centre (LinearSnapHelper).
 */
public class MbNewsLinearSnapHelper extends LinearSnapHelper {
    private OrientationHelper helper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper orientationHelper = horizontalHelper(layoutManager);
            // Positive when the card starts right of the padding, so the list scrolls forward;
            // e.g. a start of 48 with padding 16 gives 32.
            out[0] = orientationHelper.getDecoratedStart(targetView) - orientationHelper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical or empty layouts keep the parent's centre rule for choosing the view.
        if (!layoutManager.canScrollHorizontally() || layoutManager.getChildCount() == 0) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper orientationHelper = horizontalHelper(layoutManager);
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // The distance is absolute, so a card partly off the left edge competes with one just
            // past the padding; on a tie the earlier child wins.
            int distance = Math.abs(orientationHelper.getDecoratedStart(child) - orientationHelper.getStartAfterPadding());
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private OrientationHelper horizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when the list gets a different layout manager, since the helper measures through
        // the one it was made with.
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }
}
