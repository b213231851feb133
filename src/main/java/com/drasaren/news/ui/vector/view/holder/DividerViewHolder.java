package com.drasaren.news.ui.vector.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;

/**
 * Section header row with a title, a subtitle, a label, an icon and top, middle and bottom lines.
 */
public class DividerViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;
    public final TextView labelView;
    public final View line;
    public final View topLine;
    public final View bottomLine;
    public final View rootView;

    public DividerViewHolder(View itemView) {
        super(itemView);
        // This is the same object as itemView, exposed under its own name.
        rootView = itemView;
        topLine = itemView.findViewById(R.id.v_top_line);
        titleView = itemView.findViewById(R.id.header_title);
        subtitleView = itemView.findViewById(R.id.header_subtitle);
        line = itemView.findViewById(R.id.vector_item_divider);
        labelView = itemView.findViewById(R.id.section_label);
        iconView = itemView.findViewById(R.id.section_icon);
        bottomLine = itemView.findViewById(R.id.v_bottom_line);
    }
}
