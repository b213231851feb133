/*
 * Handles taps on a push-center row, working on the adapter's push list and its save and load
 * methods. Action 0 shows a one-item popup; choosing it removes this push, saves the list and
 * reloads it. Any other action marks the push read, saves and redraws the row, then opens the
 * push's scheme if it has one.
 */
package ui;

import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import com.drasaren.news.R;
import com.drasaren.news.classes.Push;
import com.drasaren.news.classes.SchemeHandler;
import com.drasaren.news.ui.dialogs.fragments.PushCenterAdapter;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;

/**
 * A push-center row. action 0 (its more button) offers to delete the push from the history; any other
 * action (the row) marks it read and opens it: a web page in the in-app browser, another link through
 * SchemeHandler.
 */
public final class PushItemClickListener implements View.OnClickListener {
    public final PushCenterAdapter adapter;
    public final Push push;
    public final int position;
    public final int action;

    public PushItemClickListener(PushCenterAdapter adapter, Push push, int position, int action) {
        this.adapter = adapter;
        this.push = push;
        this.position = position;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // The popup is anchored to the tapped more button.
                PopupMenu menu = new PopupMenu(v.getContext(), v);
                menu.getMenu().add(R.string.push_center_delete);
                menu.setOnMenuItemClickListener(item -> {
                    // remove(Object) finds the push by equality rather than by the stored
                    // position. loadPushes then rebuilds what the list shows.
                    adapter.pushes.remove(push);
                    adapter.savePushes();
                    adapter.loadPushes();
                    return true;
                });
                menu.show();
                break;
            }
            default: {
                // Marked read and saved before any link opens, so the row shows as read even when
                // the push carries no link.
                push.read = true;
                adapter.savePushes();
                // Only the row at the stored position is redrawn; the list itself is not reloaded
                // here.
                adapter.notifyItemChanged(position);
                String link = push.scheme;
                if (link == null || link.isEmpty()) {
                    // A null or empty scheme ends the tap after the read mark.
                    break;
                }
                // Showing a dialog fragment needs a FragmentActivity's fragment manager. A web
                // link from any other context therefore goes to SchemeHandler, like every non-web
                // link.
                if ((link.startsWith("http://") || link.startsWith("https://")) && adapter.context instanceof FragmentActivity) {
                    WebDialogFragment.newInstance(push.title, link)
                            .show(((FragmentActivity) adapter.context).getSupportFragmentManager(), "InAppWeb");
                } else {
                    SchemeHandler.handleScheme(adapter.context, link);
                }
                break;
            }
        }
    }
}
