/*
 * Reacts to typing in onboarding input fields. The mode chooses which fragment it serves, and the
 * fragment is cast to that type. Mode 0 switches the email screen's button and field backgrounds
 * between disabled and enabled looks as the text empties or fills. Mode 1 enables the zip code
 * submit button only at exactly five characters. Any other mode shows or hides the handle prefix
 * and adjusts the input padding to match. A mode that does not fit its fragment's type makes the
 * cast throw.
 */
package app.onboarding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import com.drasaren.news.R
import com.drasaren.news.ui.onboarding.EmailFragment
import com.drasaren.news.ui.onboarding.ZipCodeFragment
import com.drasaren.news.ui.social.UserInfoSettingFragment

class OnboardingTextWatcher(private val fragment: Fragment, private val mode: Int) :
    TextWatcher {
    private fun handleBeforeText(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    private fun handleTextUpdate(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    private fun handleAfterText(s: Editable?) {

    }

    private fun handleTextChange(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (mode) {
            1 -> {
                // A fragment with no context is left untouched. For example, "1234" disables
                // submit, "12345" enables it, and "123456" disables it again.
                if (null != (fragment as ZipCodeFragment).context) {
                    fragment.binding.submitButton.isEnabled = s!!.length == 5
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> {
                // An empty field gets the disabled button and the plain field drawables; any text,
                // even a single space, gets the enabled pair.
                when (s!!.isEmpty()) {
                    true -> {
                        (fragment as EmailFragment).let {
                            fragment.positiveButton.background =
                                it.context!!.getDrawable(R.drawable.btn_disable)
                            fragment.emailInput.background =
                                it.context!!.getDrawable(R.drawable.email_input)
                        }
                    }
                    else -> {
                        (fragment as EmailFragment).let {
                            fragment.positiveButton.background =
                                it.context!!.getDrawable(R.drawable.btn_enable)
                            fragment.emailInput.background =
                                it.context!!.getDrawable(R.drawable.email_input_ok)
                        }
                    }
                }

            }
            // Mode 1 needs nothing after a change, because its button state is set from
            // onTextChanged.
            1 -> handleAfterText(s)
            else -> { //2
                // When the prefix is hidden, the field gets 20 dp of left padding, converted with
                // the screen density (40 px at density 2.0); when the prefix shows, the padding
                // drops to zero.
                when (s.toString() == "") {
                    true -> {
                        (fragment as UserInfoSettingFragment).binding.inputPrefix.visibility =
                            View.GONE
                        fragment.binding.handleInput.setPadding(
                            (20 * fragment.resources.displayMetrics.density).toInt(),
                            0, 0, 0
                        )

                    }
                    else -> {
                        (fragment as UserInfoSettingFragment).binding.inputPrefix.visibility =
                            View.VISIBLE

                        fragment.binding.handleInput.setPadding(
                            0,
                            0, 0, 0
                        )
                    }
                }
            }
        }


    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        handleBeforeText(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        handleTextUpdate(s, start, count, after)
        // Only handleTextChange does work here, so the length check runs on every edit, including
        // deletions and pastes.
        handleTextChange(s, start, count, after)
    }

}
