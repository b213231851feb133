/*
 * A RecyclerView that holds a GridLayoutManager and sets its span count on each measure pass. The
 * count comes, in order of priority, from a render style looked up by screen size class and
 * orientation, from an explicit span count, or from a column width divided into the measured
 * width. After each measure, and when a GridAdapter is attached, the count is copied to the
 * adapter, and a full rebind is requested only when it changed.
 */
package com.drasaren.news.ui.vector;

import layout.ScrollControlLayoutManager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView {
    public final Context context;
    /**
     * Set in the constructor through setCanScrollVertically to a ScrollControlLayoutManager, which
     * the assignment shows is a GridLayoutManager; onMeasure refreshes it from getLayoutManager().
     */
    public GridLayoutManager layoutManager;

    public GridAdapter gridAdapter;

    public String renderStyle = ""; // "standard", "compact"
    /**
     * Zero or less means unset; it is read only when renderStyle is empty.
     */
    public int spanCount = 0;
    /**
     * Read from android:columnWidth in XML, -1 when no size is given, and used only when
     * renderStyle is empty and spanCount is not positive.
     */
    public int columnWidth = 0;

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (attrs != null) {
            int[] attrArray = new int[]{
                    android.R.attr.columnWidth
            };
            TypedArray attributes = context.obtainStyledAttributes(attrs, attrArray);
            int attrIndex = 0;
            columnWidth = attributes.getDimensionPixelSize(attributes.getIndex(attrIndex), -1);
            attributes.recycle();
        }

        // Vertical scrolling is off from the start, because the custom layout manager is installed
        // with false.
        setCanScrollVertically(false);
    }

    public void setRenderStyle(String style) {
        renderStyle = style;
    }

    public void setSpanCount(int spans) {
        spanCount = spans;
    }

    public void setColumnWidth(int width) {
        columnWidth = width;
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        if (getLayoutManager() instanceof GridLayoutManager) {
            layoutManager = (GridLayoutManager) getLayoutManager();

            // A non-empty render style overrides spanCount and columnWidth. Large and extra-large
            // screen classes count as tablets, with compact at 4 portrait or 8 landscape and other
            // styles at 3 or 6. Phones use compact at 3 or 6 and other styles at 2 or 4.
            if (!renderStyle.equals("")) {
                // check if render style is specified
                Configuration config = context.getResources().getConfiguration();
                int orientation = config.orientation;
                int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    // tablets
                    switch (orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            // In portrait-tablet.
                            if (renderStyle.equals("compact")) {
                                layoutManager.setSpanCount(4);
                            } else if (renderStyle.equals("standard")) {
                                layoutManager.setSpanCount(3);
                            } else {
                                layoutManager.setSpanCount(3);
                            }
                            break;
                        // default sits before the landscape case, so any orientation other than
                        // portrait, including an undefined one, uses the landscape counts.
                        default:
                        case Configuration.ORIENTATION_LANDSCAPE:
                            // In landscape-tablet.
                            if (renderStyle.equals("compact")) {
                                layoutManager.setSpanCount(8);
                            } else if (renderStyle.equals("standard")) {
                                layoutManager.setSpanCount(6);
                            } else {
                                layoutManager.setSpanCount(6);
                            }
                            break;
                    }
                } else {
                    // smartphones and small-screen devices
                    switch (orientation) {
                        case Configuration.ORIENTATION_PORTRAIT:
                            // In portrait-smart-phone.
                            if (renderStyle.equals("compact")) {
                                layoutManager.setSpanCount(3);
                            } else if (renderStyle.equals("standard")) {
                                layoutManager.setSpanCount(2);
                            } else {
                                layoutManager.setSpanCount(2);
                            }
                            break;
                        default:
                        case Configuration.ORIENTATION_LANDSCAPE:
                            // In landscape-smart-phone.
                            if (renderStyle.equals("compact")) {
                                layoutManager.setSpanCount(6);
                            } else if (renderStyle.equals("standard")) {
                                layoutManager.setSpanCount(4);
                            } else {
                                layoutManager.setSpanCount(4);
                            }
                            break;
                    }
                }
            } else if (spanCount > 0) {
                layoutManager.setSpanCount(spanCount);
            } else if (columnWidth > 0) {
                // Integer division gives whole columns, floored at one: a 1080 px width with 300
                // px columns gives 3, and a 200 px width gives 0, raised to 1.
                int spans = Math.max(1, getMeasuredWidth() / columnWidth);
                layoutManager.setSpanCount(spans);
            }

            if (gridAdapter != null) {
                int spanCount = layoutManager.getSpanCount();
                // Notifying only on a change keeps repeated measure passes from rebinding the
                // whole grid each time.
                if (gridAdapter.spanCount != spanCount) {
                    gridAdapter.spanCount = spanCount;
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        if (adapter instanceof GridAdapter) {
            gridAdapter = (GridAdapter) adapter;
            // Syncs the span count as soon as the adapter is attached, before the next measure; it
            // relies on layoutManager already being set, which the constructor does.
            int spanCount = layoutManager.getSpanCount();
            if (gridAdapter.spanCount != spanCount) {
                gridAdapter.spanCount = spanCount;
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setCanScrollVertically(boolean enable) {
        // Each call replaces the layout manager with a new one, so the span count comes from the
        // new manager until the next onMeasure sets it again.
        layoutManager = new ScrollControlLayoutManager(getContext(), enable);
        setLayoutManager(layoutManager);
    }
}
