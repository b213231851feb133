/*
 * Caches the views of a section header row so binding code can fill or hide them without repeated
 * lookups. The row has a title and a small title, a "more" button with its own label and icon, and
 * a top line and bottom line around the section.
 */
package com.drasaren.news.ui.vector.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasaren.news.R;

public class DividerViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public final TextView titleView;
    public final TextView smallTitleView;
    public final ImageView moreIconView;
    public final TextView moreTextView;
    public final View moreButton;
    public final View container;
    public final View topSpace;
    public final View bottomLine;
    public final View rootView;

    public DividerViewHolder(View itemView) {
        super(itemView);
        // rootView is the same object as itemView; it is kept as a separate field for callers.
        rootView = itemView;
        // The field named topSpace holds the view found by the top line id.
        topSpace = itemView.findViewById(R.id.v_top_line);
        titleView = itemView.findViewById(R.id.header_title);
        smallTitleView = itemView.findViewById(R.id.header_subtitle);
        container = itemView.findViewById(R.id.vector_item_divider);
        moreButton = itemView.findViewById(R.id.more_button);
        moreTextView = itemView.findViewById(R.id.section_label);
        moreIconView = itemView.findViewById(R.id.section_icon);
        bottomLine = itemView.findViewById(R.id.v_bottom_line);
    }
}
