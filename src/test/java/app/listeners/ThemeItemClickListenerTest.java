/*
 * Checks the theme chooser on the settings screen. A SettingsFragment is added to a bare AppCompat
 * activity, the theme row is clicked to open the dialog, and dialog rows are clicked by position.
 * With light mode stored, row 0 only dismisses the dialog and leaves the global mode as it was.
 * Row 1 stores dark mode, sets it as the default night mode and updates the row's label. The
 * @After step destroys the activity and restores the system-following mode, because the default
 * night mode is static and would otherwise carry into other tests.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.callbacks.AppGlobals;
import com.drasaren.news.R;
import com.drasaren.news.ui.main.SettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings theme dialog's rows: another theme is kept, applied and shown; the current one only closes it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeItemClickListenerTest {
    private ActivityController<AppCompatActivity> controller;

    @After
    public void systemMode() {
        controller.pause().stop().destroy();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private ListView openThemeDialog(AppCompatActivity activity) {
        activity.findViewById(R.id.theme_layout).performClick();
        // Draining the main looper runs the work the click posted, so the dialog is showing before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
    }

    private static void pick(ListView rows, int position) {
        // performItemClick takes the row view, its position and an id; the position is passed as
        // the id too.
        rows.performItemClick(rows.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRowOfAnotherThemeIsKeptAppliedAndShown() {
        // Stored before the activity starts, so the fragment reads light mode as the current
        // theme.
        AppGlobals.state.preferences.edit().putInt("sp-key-theme", AppCompatDelegate.MODE_NIGHT_NO).apply();
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commitNow();

        ListView rows = openThemeDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Recorded so the test can show that picking the current theme's row leaves the global
        // mode untouched.
        int mode = AppCompatDelegate.getDefaultNightMode();
        pick(rows, 0);
        assertFalse(dialog.isShowing());
        assertEquals(mode, AppCompatDelegate.getDefaultNightMode());

        // A fresh dialog is opened, because the first click closed the previous one.
        pick(openThemeDialog(activity), 1);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppGlobals.state.preferences.getInt("sp-key-theme", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Only the end of the label is checked, so any prefix before the dark theme's name is
        // allowed.
        TextView label = controller.get().findViewById(R.id.theme_text);
        assertTrue(label.getText().toString().endsWith(activity.getString(R.string.theme_dark)));
    }
}
