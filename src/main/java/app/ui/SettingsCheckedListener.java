/*
 * Checked-change handler shared by the push settings and news source dialogs, where the type
 * chosen at construction selects the dialog and the switch being handled. Every branch clears the
 * dialog's saved flag to record an unsaved change. Type 0 acts as a master switch that copies its
 * state onto every preference and push-option switch, and type 1 turns the do-not-disturb window
 * on or off.
 */
package app.ui;

import android.widget.CompoundButton;

import com.drasaren.news.ui.classes.MbNewsBaseDialogFragment;
import com.drasaren.news.ui.dialogs.fragments.NewsSourceDialogFragment;
import com.drasaren.news.ui.dialogs.fragments.PushSettingsDialogFragment;

import java.util.Iterator;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public SettingsCheckedListener(MbNewsBaseDialogFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    public final int type;
    public final MbNewsBaseDialogFragment fragment;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Types 0 to 3 cast the fragment to PushSettingsDialogFragment and any other type casts it
        // to NewsSourceDialogFragment, so a mismatched fragment throws ClassCastException.
        switch (this.type) {
            case 0:
                PushSettingsDialogFragment pushSettingsDialogFragment = (PushSettingsDialogFragment) this.fragment;
                pushSettingsDialogFragment.settingsSaved = false;
                Iterator<NewsPreferenceHolder> it = pushSettingsDialogFragment.preferenceSwitches.iterator();
                while (it.hasNext()) {

                    // When setChecked really changes a child switch, it fires that switch's own
                    // change listener if one is set, so the master toggle can cascade into further
                    // handling.
                    it.next().switchView.setChecked(isChecked);
                }
                Iterator<PushOptionHolder> it2 = pushSettingsDialogFragment.pushOptionSwitches.iterator();
                while (it2.hasNext()) {

                    it2.next().switchView.setChecked(isChecked);
                }
                // The master state is stored only after all child switches have been set, so it
                // matches what the UI now shows.
                pushSettingsDialogFragment.notificationEnabled = isChecked;
                break;
            case 1:
                PushSettingsDialogFragment pushSettingsDialogFragment2 = (PushSettingsDialogFragment) this.fragment;
                pushSettingsDialogFragment2.settingsSaved = false;
                if (!isChecked) {
                    // Setting both ends to -1 marks the quiet period as switched off.
                    pushSettingsDialogFragment2.noDisturbFrom = -1;
                    pushSettingsDialogFragment2.noDisturbTo = -1;
                } else {
                    // Switching it on applies a default window running from 23 to 7, where the
                    // start value is greater than the end value.
                    pushSettingsDialogFragment2.noDisturbFrom = 23;
                    pushSettingsDialogFragment2.noDisturbTo = 7;
                }
                // The label is refreshed in both cases, so it shows either the new window or the
                // cleared one.
                pushSettingsDialogFragment2.updateNoDisturbLabel();
                break;
            case 2:
                ((PushSettingsDialogFragment) this.fragment).settingsSaved = false;
                break;
            case 3:
                ((PushSettingsDialogFragment) this.fragment).settingsSaved = false;
                break;
            default:
                ((NewsSourceDialogFragment) this.fragment).saved = false;
                break;
        }
    }
}
