/*
 * Forwards every RecyclerView scroll to a ScrollRunnable run on the fragment's activity UI thread,
 * passing this listener, the view and the vertical delta dy.
 */
package com.drasaren.news.ui.main;

import app.click.ScrollRunnable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class VectorScrollListener extends RecyclerView.OnScrollListener {
    public final VectorFragment fragment;

    public VectorScrollListener(VectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.getActivity().runOnUiThread(new ScrollRunnable(this, recyclerView, dy));
    }
}
