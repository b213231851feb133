/*
 * A single Function1 callback serves several WebDialogFragment events, and the type fixed at
 * construction decides how the incoming value is read and what happens to the fragment's UI. The
 * branches end the summary hint, store a fresh access token before showing the summarize popup,
 * open the comment sheet, move the toast view for the keyboard or a scroll offset, and open a
 * user's profile page. Types 0 and 1 return null, and every other type returns Unit.
 */
package app.ui;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;
import kotlin.Unit;

import com.drasaren.news.R;
import com.drasaren.news.ui.dialogs.fragments.ProfileWebDialogFragment;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;

import kotlin.jvm.functions.Function1;

public final class WebDialogCallback implements Function1 {

    public final int type;
    public final WebDialogFragment fragment;

    public WebDialogCallback(WebDialogFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        final GlobalState state = AppGlobals.state;
        final Unit unit = Unit.INSTANCE;
        switch (type) {

            case 0:
                // Type 0 expects a Boolean, and unboxing it in the check below throws
                // NullPointerException on null.
                Boolean loggedIn = (Boolean) value;
                // The hint is hidden and made unclickable, and the back button is re-enabled as a
                // plain white arrow, before the login result is checked, so this reset happens
                // whether or not the user logged in.
                fragment.rootView.findViewById(R.id.webdialog_summary_hint).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.webdialog_summary_hint).setOnClickListener(null);
                fragment.summaryActive = false;
                fragment.backButton.setEnabled(true);
                fragment.backButton.setBackground(null);
                fragment.backButton.setImageDrawable(fragment.getContext().getDrawable(R.drawable.icon_back_arrow));
                fragment.backButton.setColorFilter(ContextCompat.getColor(fragment.getContext(), R.color.icon_white));
                if (loggedIn) {
                    SharedPreferences.Editor editor =  state.preferences.edit();

                    // Storing 100 under this key records the highlight state. commit writes
                    // synchronously, unlike the apply used in type 1.
                    editor.putInt("sp-key-show-summary-highlight", 100)
                            .commit();
                    // Even after a true result, the popup opens only if checkUserLogin also
                    // passes.
                    if(fragment.checkUserLogin())
                        fragment.showSummarizePopup();
                }
                return null;
            case 1:
                {
                    // Type 1 receives a new access token, which is kept on the fragment. The
                    // refresh time is stamped in wall-clock milliseconds before the popup opens,
                    // and unlike type 0 no login check is made.
                    String accessToken = (String) value;
                    Log.d("dev_de", "[WebDialogFragment]OnboardingBottomSheetDialog callback:" + accessToken);
                    fragment.accessToken = accessToken;
                    SharedPreferences.Editor editor = state.preferences.edit();
                    editor.putLong("refresh-accesstoken-time", System.currentTimeMillis()).apply();

                    fragment.showSummarizePopup();
                    return null;
                }
            case 2:
                {
                    fragment.showCommentSheet();
                    return unit;
                }
            case 3:
                // Type 3 receives the keyboard height as a Float. intValue truncates it to the
                // toast's bottom margin, so for example 812.6 becomes 812.
                Float keyboardHeight = (Float) value;

                // The cast requires the toast view's parent to supply MarginLayoutParams;
                // otherwise it throws ClassCastException.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.toastView.getLayoutParams();
                layoutParams.bottomMargin = keyboardHeight.intValue();
                fragment.toastView.setLayoutParams(layoutParams);
                return unit;

            case 4:
                // Type 4 receives a vertical offset, and the toast moves only when the toolbar
                // height minus the offset is not negative. With a toolbar height of 120, an offset
                // of 80 moves the toast, while 150 leaves it where it was. If either view is null,
                // nothing happens.
                Float y = (Float) value;

                if (fragment.toastView != null && fragment.commentToolbar != null) {
                    float ct = fragment.commentToolbar.getCommentToolbarHeight();
                    boolean outOfScreen = ct - y < 0;
                    if (!outOfScreen) fragment.toastView.setTranslationY(y);
                }
                return unit;
            default:
                // open the given user's profile page
                String url = (String) value;
                if (!url.isEmpty()) {
                    ProfileWebDialogFragment profileFrag = new ProfileWebDialogFragment(url);
                    profileFrag.showPlaceholder = false;
                    // The cast needs the fragment's context to be a FragmentActivity, because the
                    // profile dialog is shown through its support fragment manager.
                    profileFrag.show(((androidx.fragment.app.FragmentActivity) fragment.getContext()).getSupportFragmentManager(), "inAppWeb");
                }
                // openingProfile and summaryActive are cleared, and the back button and hint are
                // restored as in type 0, except that the button is not re-enabled here.
                fragment.openingProfile = false;
                fragment.summaryActive = false;
                fragment.backButton.setBackground(null);
                fragment.backButton.setImageDrawable(fragment.getContext().getDrawable(R.drawable.icon_back_arrow));
                fragment.backButton.setColorFilter(ContextCompat.getColor(fragment.getContext(), R.color.icon_white));
                fragment.rootView.findViewById(R.id.webdialog_summary_hint).setVisibility(View.GONE);
                return unit;


        }
    }
}
