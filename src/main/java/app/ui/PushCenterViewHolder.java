/*
 * Row holder for the push-center list that looks up the title, time, source tag, image, divider
 * and more views once, when the row is created, so later binding can reuse them without repeated
 * findViewById calls.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;

public final class PushCenterViewHolder extends RecyclerView.ViewHolder {
    public final View dividerView;
    public final ImageView imageView;
    public final View moreView;
    public final TextView sourceView;
    public final TextView timeView;
    public final TextView titleView;

    public PushCenterViewHolder(View itemView) {
        // The casts assume the tv_ ids are TextViews and iv_image is an ImageView. An id missing
        // from the row layout leaves that field null.
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
        this.timeView = (TextView) itemView.findViewById(R.id.tv_time);
        this.sourceView = (TextView) itemView.findViewById(R.id.tv_sourceTag);
        this.imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        this.dividerView = itemView.findViewById(R.id.item_divider);
        this.moreView = itemView.findViewById(R.id.item_more);
    }
}
