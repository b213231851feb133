/*
 * Updates the no-disturb dialog's hint whenever an hour picker changes, choosing between the
 * normal and the overnight hint by comparing the start and end hours.
 */
package app.listeners;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drasaren.news.R;
import com.drasaren.news.databinding.DialogNoDisturbBinding;
import com.drasaren.news.ui.dialogs.NoDisturbDialog;

public final class NoDisturbValueListener implements NumberPicker.OnValueChangeListener {
    public final NoDisturbDialog dialog;
    @Override
    public final void onValueChange(NumberPicker _p, int _oldVal, int _newVal) {
        // Both pickers are read again from the binding, so one instance can serve either picker
        // and the values passed in are not needed.
        DialogNoDisturbBinding binding = this.dialog.binding;
        int startValue = binding.fromHourPicker.getValue();
        int endValue = binding.toHourPicker.getValue();
        TextView hintText = binding.hintText;
        Context context = this.dialog.context;
        // A start after the end means the period runs past midnight
        if (startValue > endValue) {
            hintText.setText(context.getString(R.string.no_disturb_hint_overnight));
        } else {
            hintText.setText(context.getString(R.string.no_disturb_hint));
        }
    }
    public NoDisturbValueListener(NoDisturbDialog dialog) {
        this.dialog = dialog;
    }
}
