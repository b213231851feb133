/*
 * Click handler shared by the push-center dialog's controls, where the action code set at
 * construction picks the behaviour. Code 0 closes the dialog, and code 1 marks every push held by
 * the adapter as read and saves the list. Any other code asks the user to confirm clearing.
 * Confirming runs a SwitchingRunnable with code 4 on the fragment, while Cancel passes no action.
 */
package app.ui;

import android.view.View;

import app.reward2.SwitchingRunnable;

import com.drasaren.news.R;
import com.drasaren.news.classes.Push;
import com.drasaren.news.ui.dialogs.MessageDialog;
import com.drasaren.news.ui.dialogs.fragments.PushCenterAdapter;
import com.drasaren.news.ui.dialogs.fragments.PushCenterDialogFragment;

import java.util.Iterator;

public final class PushCenterClickListener implements View.OnClickListener {

    public PushCenterClickListener(PushCenterDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final PushCenterDialogFragment fragment;
    public final int action;
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.dismiss();
                break;
            case 1:
                // mark all pushes as read
                PushCenterAdapter adapter = this.fragment.adapter;
                // Before the adapter exists there are no pushes to mark, so the click has no
                // effect.
                if (adapter != null) {
                    Iterator<Push> it = adapter.pushes.iterator();
                    while (it.hasNext()) {
                        Push push = it.next();
                        push.read = true;
                    }
                    // Saving once after the loop persists all the changed read flags with a single
                    // call instead of one call per push.
                    adapter.savePushes();
                }
                break;
            default:
                // ask for confirmation before clearing
                // A missing or finishing activity can't host the dialog, so the click is ignored
                // then.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    // The dialog has no title (null) and shows only the clear-confirmation
                    // message.
                    MessageDialog messageDialog = new MessageDialog(fragment.getActivity(), null, fragment.getActivity().getString(R.string.push_center_clear_message));
                    // Clearing is delegated to a SwitchingRunnable built with this fragment and
                    // code 4, so nothing is removed unless the user taps OK.
                    messageDialog.setFirstButton(fragment.getActivity().getString(R.string.alert_button_ok), new SwitchingRunnable(fragment, 4));
                    messageDialog.setSecondButton(fragment.getActivity().getString(R.string.alert_button_cancel), null);
                    messageDialog.show();
                }
                break;
        }
    }
}
