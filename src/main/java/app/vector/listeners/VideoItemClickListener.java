/*
 * Handles a click on a video item by logging it, then showing the item either in an in-app web
 * dialog or, for items with coupon info under a non-zero kind, in a coupon dialog. The coupon
 * dialog is filled with the title, the thumbnail and an action listener. It then gets one inflated
 * row for each coupon row with non-empty text, and a row shows a copy button when it has a code.
 * Both web paths set WebDialogFragment's static pendingSource to home before building the dialog.
 */
package app.vector.listeners;

import app.listeners.ActionClickListener;
import app.news.ClickLogger;
import app.news.TextBinder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.drasaren.news.R;
import com.drasaren.news.protocal.model.MediaVectorItem;
import com.drasaren.news.protocal.model.VideoVectorItem;
import com.drasaren.news.ui.dialogs.CouponDialog;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.drasaren.news.ui.vector.view.holder.CarouseChannelViewHolder;
import com.drasaren.news.ui.vector.view.holder.MediaViewHolder;

public final class VideoItemClickListener implements View.OnClickListener {

    /** 0: click from CarouseChannelViewHolder, otherwise from MediaViewHolder. */
    public final int kind;
    public final VideoVectorItem item;
    public final Context context;

    /**
     * The context must be a FragmentActivity for the web dialog paths, which cast it to reach the
     * support fragment manager.
     */
    public VideoItemClickListener(@NonNull final VideoVectorItem item, Context context, int kind) {
        this.kind = kind;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            // Kind 0 always goes to the web dialog, even when the item carries coupon info.
            case 0: {
                Log.v("alex_debug", "CarouseChannelViewHolder setOnItemClickListener getContentTags " + this.item.getContentTags() + "/" + this.item.getTabPage());
                ClickLogger.logClick(this.context, this.item);
                this.item.logClickItem(this.context);
                WebDialogFragment.pendingSource = "home";
                WebDialogFragment.newInstanceFromMedia(this.item,"").show(((FragmentActivity)this.context).getSupportFragmentManager(), "InAppWeb");
                return;
            }
            default: {
                Log.v("alex_debug", "MediaViewHolder setOnItemClickListener getContentTags " + this.item.getContentTags() + "/" + this.item.getTabPage());
                ClickLogger.logClick(this.context, this.item);
                this.item.logClickItem(this.context);
                if (this.item.getCouponInfo() != null) {
                    // Items with coupon info open a coupon dialog instead of the in-app web page
                    CouponDialog dialog = new CouponDialog(this.context);
                    String mainTitle = this.item.getMainTitle();
                    TextBinder.setText(dialog.titleView, mainTitle);
                    TextBinder.loadImage(dialog.iconView, this.item.getThumbnail());
                    // Action code 0 ties the dialog's main action button to this item; code 1
                    // below ties a copy button to a single coupon row.
                    ActionClickListener actionListener = new ActionClickListener(0, dialog, this.item);
                    dialog.actionView.setOnClickListener(actionListener);
                    MediaVectorItem.CouponInfo couponInfo = this.item.getCouponInfo();
                    if (couponInfo != null) {
                        for (MediaVectorItem.CouponInfoRow row : couponInfo.rows) {
                            String text = row.text;
                            // Rows with null or empty text are skipped entirely, so their codes
                            // are not shown even when present.
                            if (text != null && !text.isEmpty()) {
                                // Inflated with a null parent, so the row is attached only by the
                                // addView call on the dialog's container below.
                                View rowView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_coupon_row, null);
                                ((TextView) rowView.findViewById(R.id.coupon_row_text)).setText(row.text);
                                String code = row.code;
                                if (code != null && !code.isEmpty()) {
                                    View codeButton = rowView.findViewById(R.id.coupon_row_copy_button);
                                    // Only rows with a non-empty code get the copy button made
                                    // visible and given a listener.
                                    codeButton.setVisibility(View.VISIBLE);
                                    codeButton.setOnClickListener(new ActionClickListener(1, dialog, row));
                                }
                                dialog.container.addView(rowView);
                            }
                        }
                    }
                    dialog.show();
                } else {
                    WebDialogFragment.pendingSource = "home";
                    WebDialogFragment.newInstanceFromMedia(this.item,"").show(((FragmentActivity)this.context).getSupportFragmentManager(), "InAppWeb");
                }
                return;
            }
        }
    }
}
