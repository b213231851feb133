/*
 * Dialog that sends the system back press to its owning fragment instead of the default dismissal,
 * with the type given at construction deciding which fragment kind the stored fragment is treated
 * as.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;

import com.drasaren.news.ui.classes.MbNewsBaseDialogFragment;
import com.drasaren.news.ui.dialogs.fragments.ProfileWebDialogFragment;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;

public final class BackPressDialog extends Dialog {
    public final MbNewsBaseDialogFragment fragment;
    public final int type;

    public BackPressDialog(MbNewsBaseDialogFragment fragment, Context context, int themeResId, int type) {
        super(context, themeResId);
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // Type 0 casts to ProfileWebDialogFragment and every other value casts to
        // WebDialogFragment, so a mismatched fragment throws ClassCastException on back press.
        // Super is never called, so the dialog never closes by itself.
        switch (type) {
            case 0:
                ProfileWebDialogFragment.handleBack((ProfileWebDialogFragment) fragment);
                break;

            default:
                ((WebDialogFragment) fragment).goBackOrDismiss();
                break;
        }
    }
}
