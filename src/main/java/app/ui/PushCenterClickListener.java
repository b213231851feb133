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

    public PushCenterClickListener(PushCenterDialogFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    public final PushCenterDialogFragment fragment;
    public final int action;
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // action 0 closes the dialog, 1 marks every push read, and any other value asks for
        // confirmation before clearing.
        switch (this.action) {
            case 0:
                this.fragment.dismiss();
                break;
            case 1:
                // mark all pushes as read
                PushCenterAdapter adapter2 = this.fragment.adapter;
                if (adapter2 != null) {
                    Iterator<Push> it = adapter2.pushes.iterator();
                    while (it.hasNext()) {
                        Push push2 = it.next();
                        push2.read = true;
                    }
                    // Saved once after the loop, so all read flags persist together. With no
                    // adapter the click does nothing.
                    adapter2.savePushes();
                }
                break;
            default:
                // ask for confirmation before clearing
                PushCenterDialogFragment pushCenterDialogFragment2 = this.fragment;
                // A missing or finishing activity can't host the dialog, so the click is ignored
                // then.
                if (pushCenterDialogFragment2.getActivity() != null && !pushCenterDialogFragment2.getActivity().isFinishing()) {
                    MessageDialog messageDialog = new MessageDialog(pushCenterDialogFragment2.getActivity(), null, pushCenterDialogFragment2.getActivity().getString(R.string.push_center_clear_message));
                    // OK runs SwitchingRunnable with code 4 on this fragment; Cancel has no action
                    // attached.
                    messageDialog.setFirstButton(pushCenterDialogFragment2.getActivity().getString(R.string.alert_button_ok), new SwitchingRunnable(pushCenterDialogFragment2, 4));
                    messageDialog.setSecondButton(pushCenterDialogFragment2.getActivity().getString(R.string.alert_button_cancel), null);
                    messageDialog.show();
                }
                break;
        }
    }
}
