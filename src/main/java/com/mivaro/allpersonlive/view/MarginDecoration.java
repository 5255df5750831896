/*
 * Gives every RecyclerView item the same inset on all four sides, converting the dp value to
 * pixels once in the constructor so getItemOffsets only copies that stored pixel value.
 */
package com.mivaro.allpersonlive.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.allpersonlive.common.DensityUtil;

/**
 * 每一项四周留出相同的边距(dp)
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecoration(Context context, int marginDp) {
        margin = DensityUtil.dip2px(context, marginDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
