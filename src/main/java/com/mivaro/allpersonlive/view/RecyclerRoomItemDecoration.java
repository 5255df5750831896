/*
 * Spreads a fixed gap evenly over the cells of a grid with spanCount columns, splitting each
 * horizontal gap between neighbours so that all columns stay the same width.
 */
package com.mivaro.allpersonlive.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.allpersonlive.common.DensityUtil;

/**
 * 网格列表的等间距分割：spacing(dp)、列数、是否包含外边缘
 */
public class RecyclerRoomItemDecoration extends RecyclerView.ItemDecoration {
    protected final int spacingDp;
    protected final int spanCount;
    protected final boolean includeEdge;

    public RecyclerRoomItemDecoration(int spacingDp, int spanCount, boolean includeEdge) {
        this.spacingDp = spacingDp;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0 || spanCount <= 0) {
            return;
        }
        int spacing = DensityUtil.dip2px(view.getContext(), spacingDp);
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spacing 12 px and 3 columns: left/right come out as 12/4, 8/8 and 4/12,
            // so every gap beside and between cells is 12 and each cell gives up 16.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With the same 12 px and 3 columns this gives 0/8, 4/4 and 8/0: inner gaps stay 12,
            // the outer edges are 0, and only rows after the first get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
