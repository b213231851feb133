package com.drasaren.news.ui.main;

/**
 * kind 0 refreshes the settings page's Game Center quota; any other kind (1, posted after the push center
 * opens) hides its unread-push badge.
 */
public final class SettingsPushCenterRunnable implements Runnable {
    public final SettingsFragment fragment;
    public final int kind;

    public SettingsPushCenterRunnable(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                fragment.updateQuotaInfo();
                break;
            default:
                if (fragment.badgeDrawable != null) {
                    fragment.badgeDrawable.setVisible(false);
                }
                break;
        }
    }
}
