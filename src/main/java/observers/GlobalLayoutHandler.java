package observers;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.badge.BadgeUtils;
import com.drasaren.news.ui.main.SettingsFragment;

/**
 * Once the settings page's push-center button is laid out, anchors the unread-push badge to it and shows the
 * count (kind 3, the only one the app builds).
 */
public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SettingsFragment fragment;
    public final View anchor;
    public final int kind;

    public GlobalLayoutHandler(SettingsFragment fragment, View anchor, int kind) {
        this.fragment = fragment;
        this.anchor = anchor;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        // Layout passes keep coming; the badge is attached on the first one only.
        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        BadgeUtils.attachBadgeDrawable(fragment.badgeDrawable, anchor);
        fragment.updateBadgeCount();
    }
}
