/*
 * Adds a footer case to the grid spacing: after setHasFooter(true), the adapter's last item gets
 * zero offsets, and every other item falls through to the parent's column math.
 */
package com.mivaro.allpersonlive.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格等间距分割，列表末尾有加载更多的footer时footer不留间距
 */
public class TopMarginItemDecoration extends RecyclerRoomItemDecoration {
    private boolean hasFooter;

    public TopMarginItemDecoration(int spacingDp, int spanCount, boolean includeEdge) {
        super(spacingDp, spanCount, includeEdge);
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The footer is taken to be the last position of the whole item count, so the flag has to
        // match whether such an item is really present.
        if (hasFooter && position >= 0 && position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
