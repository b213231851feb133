/*
 * Enables the submit view only while the input holds exactly five characters, and rechecks this on
 * every text change; the other two TextWatcher callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public final class InputLengthEnabler implements TextWatcher {
    public final TextView submitView;
    public final EditText input;

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence istr, int start, int before, int count) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length comes from input's current text rather than from s; for example, 4 or 6
        // characters disable the view and 5 enables it.
        boolean enabled = this.input.getText().length() == 5;
        this.submitView.setEnabled(enabled);
    }

    public InputLengthEnabler(TextView submitView, EditText input) {
        this.submitView = submitView;
        this.input = input;
    }
}
