package app.comment

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that does nothing: the profile sheet's display name needs no checks while it is typed.
 */
class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
