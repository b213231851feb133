/*
 * Shared click listener whose action is chosen by the type code given at construction, with target
 * cast to the class that type expects. Type 0 moves focus within a pin view, type 1 records a
 * preference and asks a web dialog to summarize, and type 2 sends an email verification code. A
 * target of the wrong class for its type throws ClassCastException on the first click.
 */
package app.runner;

import app.callbacks.AppGlobals;
import app.text.StringFormatter;

import onboarding.IntroPage;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.goodiebag.pinview.Pinview;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.drasaren.news.ui.onboarding.EmailFragment;

import java.util.Iterator;

public final class ClickDispatcher implements View.OnClickListener {

    public final int type;
    public final Object target;
    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }
    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0:
                Pinview pv = ((Pinview)target);
                boolean found = false;
                // Focuses the first empty field in pv.d and calls pv.b(), stopping at that field.
                Iterator<EditText> iter = pv.d.iterator();
                while (iter.hasNext()){
                    EditText et = iter.next();
                    if (et.length() == 0) {
                        found = true;
                        et.requestFocus();
                        pv.b();
                        break;
                    }
                }
                // When every field is filled, focus goes to the item StringFormatter.getItem
                // returns for pv.d with argument 1.
                if(!found) {
                    if (pv.d.size() > 0)
                        ((EditText) StringFormatter.getItem(pv.d, 1)).requestFocus();
                }
                // The pin view's own listener s runs after focus is moved in either case, with the
                // pin view as the clicked view.
                View.OnClickListener listener = pv.s;
                if(listener != null)
                    listener.onClick(pv);
                break;
            case 1:
                Log.d("dev_de", "onClick dialogWebSummarize");
                SharedPreferences.Editor editor = AppGlobals.state.preferences.edit();
                // commit() writes the value 100 synchronously before the dialog is checked.
                editor.putInt("sp-key-show-summary-highlight", 100).commit();
                WebDialogFragment fragment = (WebDialogFragment) target;
                // Summarizing happens only when canSummarize() allows it; the preference is
                // written either way.
                if (fragment.canSummarize())
                    fragment.summarize();
                break;
            case 2:
                EmailFragment.sendVerificationCode((EmailFragment) target);
                break;
            // Every type other than 0, 1 and 2 lands here: the intro page's bottom button.
            default:
                ((IntroPage) target).action.run();
        }
    }
}
