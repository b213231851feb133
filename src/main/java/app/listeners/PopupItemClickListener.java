/*
 * Handles taps on two kinds of list, chosen by kind, and casts the three Object fields to
 * different types for each kind. Kind 0 toggles the chosen row of a SingleChoiceAdapter in the
 * report-comment dialog. Any other kind maps a row of a comment's popup menu to an action code,
 * passes that code to the holder's itemClickListener, and then closes the popup.
 */
package app.listeners;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import androidx.core.content.ContextCompat;

import com.drasaren.news.R;
import com.drasaren.news.classes.SingleChoiceAdapter;
import com.drasaren.news.protocal.model.CommentVectorItem;
import com.drasaren.news.ui.dialogs.ReportCommentDialog;
import com.drasaren.news.ui.vector.view.holder.CommentViewHolder;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;
    public final Object data;
    public final Object popup;

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        ListPopupWindow popupWindow;
        CommentVectorItem commentItem;
        CommentViewHolder holder;
        switch (this.kind) {
            // In this kind, target is the adapter, data is the ReportCommentDialog, and popup is
            // the Context used to resolve the colour.
            case 0:
                SingleChoiceAdapter choiceAdapter = (SingleChoiceAdapter) this.target;
                // Tapping the chosen row again clears the choice with -1; the button colour is set
                // only when a row becomes chosen, and clearing leaves it unchanged.
                if (choiceAdapter.getChosenIndex() == position) {
                    choiceAdapter.setChosenIndex(-1);
                } else {
                    ((ReportCommentDialog) this.data).binding.dialogButton.setTextColor(ContextCompat.getColor((Context) this.popup, R.color.colorPrimary));
                    choiceAdapter.setChosenIndex(position);
                }
                return;
            default:
                String sb = "onItemSelected " + position + "/" + id;
                Log.d("dev_", sb);
                holder = CommentViewHolder.class.cast(this.target);
                commentItem = CommentVectorItem.class.cast(this.data);
                popupWindow = ListPopupWindow.class.cast(this.popup);
                // Rows 0, 1 and 2 map to codes 7, 8 and 6; any other row invokes nothing but still
                // dismisses the popup.
                if (position == 0) {
                    holder.itemClickListener.invoke(commentItem, 7, null);
                } else if (position == 1) {
                    holder.itemClickListener.invoke(commentItem, 8, null);
                } else if (position == 2) {
                    holder.itemClickListener.invoke(commentItem, 6, null);
                }
                popupWindow.dismiss();
                return;
        }
    }

    public PopupItemClickListener(Object target, Object data, int kind, Object popup) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.popup = popup;
    }
}
