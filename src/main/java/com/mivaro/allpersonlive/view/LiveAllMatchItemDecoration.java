/*
 * Draws date group headers for a RecyclerView. getItemOffsets reserves a 28 dp gap above the first
 * item of each group, and onDrawOver paints a header in that gap. The first visible child's group
 * header is pinned at the top and gets pushed up by the next group's header. All grouping comes
 * from the Callback.
 */
package com.mivaro.allpersonlive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.mivaro.allpersonlive.common.DensityUtil;

/**
 * 按日期分组的吸顶分组头
 */
public class LiveAllMatchItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Positions are adapter positions, and callers must answer consistently for every position
     * currently bound.
     */
    public interface Callback {
        boolean isFirstInGroup(int pos);

        String getGroupName(int pos);

        boolean isInSameGroup(int posPre, int posCur);
    }

    private final Callback callback;
    private final int headerHeight;
    private final int textLeft;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LiveAllMatchItemDecoration(Context context, Callback callback) {
        this.callback = callback;
        headerHeight = DensityUtil.dip2px(context, 28);
        textLeft = DensityUtil.dip2px(context, 15);
        bgPaint.setColor(0xFFF2F2F2);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) for views being removed is skipped, so those views get no gap.
        if (callback != null && pos >= 0 && callback.isFirstInGroup(pos)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (callback == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // Children being removed or animated have no adapter position and get no header.
            if (pos < 0) {
                continue;
            }
            if (i == 0) {
                // 吸顶：第一个可见项所在组的头固定在顶部，该组最后一项滑出时头被下一组推走
                int bottom = headerHeight;
                View next = parent.getChildAt(i + 1);
                if (next != null) {
                    int nextPos = parent.getChildAdapterPosition(next);
                    if (nextPos >= 0 && !callback.isInSameGroup(pos, nextPos)) {
                        bottom = Math.min(headerHeight, child.getBottom());
                    }
                }
                drawHeader(c, left, right, bottom, callback.getGroupName(pos));
            } else if (callback.isFirstInGroup(pos)) {
                // The header fills the gap reserved above this child, ending at the child's top.
                drawHeader(c, left, right, child.getTop(), callback.getGroupName(pos));
            }
        }
    }

    private void drawHeader(Canvas c, int left, int right, int bottom, String name) {
        c.drawRect(left, bottom - headerHeight, right, bottom, bgPaint);
        if (!TextUtils.isEmpty(name)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // This centers the text vertically in the header; ascent is negative. With bottom 84,
            // height 84, ascent -30 and descent 8, the baseline is 84 - 42 + 11 = 53.
            float baseline = bottom - headerHeight / 2f - (fm.ascent + fm.descent) / 2;
            c.drawText(name, left + textLeft, baseline, textPaint);
        }
    }
}
