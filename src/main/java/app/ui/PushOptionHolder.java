/*
 * Mutable pair of a push option and the switch widget that shows it.
 */
package app.ui;

import androidx.appcompat.widget.SwitchCompat;

import com.drasaren.news.protocal.model.PushSettings;

public final class PushOptionHolder {
    public PushSettings.PushOption option;
    public SwitchCompat switchView;
}
