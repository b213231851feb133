/*
 * Applies a theme picked from a dialog list. If the picked night-mode value differs from
 * currentTheme, it records the update reason, stores the value in preferences, switches
 * AppCompatDelegate's default night mode and posts a ThemeChangedEvent. The dialog is cancelled in
 * either case.
 */
package app.listeners;

import app.callbacks.AppGlobals;

import app.events.ThemeChangedEvent;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatDelegate;

import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.ui.dialogs.ThemeDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    public final ThemeDialog dialog;
    public final ArrayList<Integer> items;
    public final int currentTheme;

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        // items holds the values passed to setDefaultNightMode, indexed by list position.
        int theme = (Integer) this.items.get(position);
        if (this.currentTheme != theme) {
            // The reason is set before setDefaultNightMode, which can recreate running activities,
            // so it is already in place when they restart.
            MbNewsApplication.updateReason = "ThemeUpdate";
            SharedPreferences.Editor editor = AppGlobals.state.preferences.edit();
            editor.putInt("sp-key-theme", theme).apply();
            AppCompatDelegate.setDefaultNightMode(theme);
            EventBus.getDefault().post(new ThemeChangedEvent());
        }
        this.dialog.cancel();
    }

    public ThemeItemClickListener(ThemeDialog dialog, ArrayList<Integer> items, int currentTheme)
    {
        this.dialog = dialog;
        this.items = items;
        this.currentTheme = currentTheme;
    }
}
