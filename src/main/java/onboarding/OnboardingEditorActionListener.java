package onboarding;

import android.view.KeyEvent;
import android.widget.TextView;

import com.drasaren.news.ui.onboarding.EmailFragment;

/** The keyboard's action key on the e-mail page sends the verification code, as its button does. */
public final class OnboardingEditorActionListener implements TextView.OnEditorActionListener {
    public final EmailFragment fragment;

    public OnboardingEditorActionListener(EmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A hardware Enter comes as a down and an up event: the code is sent once, on the down.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            EmailFragment.sendVerificationCode(fragment);
        }
        return true;
    }
}
