/*
 * Touch listener for a row in the tab preferences list that starts a drag of the row's view holder
 * through the adapter's touch helper.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.ui.dialogs.fragments.TabPreferencesAdapter;

public final class DragTouchListener implements View.OnTouchListener {
    public final TabPreferencesAdapter adapter;
    public final RecyclerView.ViewHolder viewHolder;

    public DragTouchListener(TabPreferencesAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        // With no touch helper, the event is reported as not consumed, so the view handles it
        // normally. With one, every event, including moves and releases, calls startDrag again and
        // is consumed.
        if (this.adapter.touchHelper != null) {
            this.adapter.touchHelper.startDrag(this.viewHolder);
            result = true;
        }
        return result;
    }
}
