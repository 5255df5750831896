// Stub: the maker's common module, pull-to-refresh header of the chanven layout (built in code): a spinner while
// refreshing and a line telling the state of the pull.
package com.mivaro.sports.modulepublic.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.indicator.PtrIndicator;

public class RefreshHeader extends LinearLayout implements PtrUIHandler {
    private final ProgressBar progress;
    private final TextView title;

    public RefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        int size = height / 2;
        progress = new ProgressBar(context);
        progress.setVisibility(INVISIBLE);
        addView(progress, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        title.setPadding(size / 3, 0, 0, 0);
        addView(title);
        title.setText("下拉刷新");
    }

    public void setHeadBackground(int color) {
        setBackgroundColor(color);
    }

    public void setHeadTextColor(int color) {
        title.setTextColor(color);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progress.setVisibility(INVISIBLE);
        title.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progress.setVisibility(INVISIBLE);
        title.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progress.setVisibility(VISIBLE);
        title.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progress.setVisibility(INVISIBLE);
        title.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            title.setText(indicator.getCurrentPosY() >= indicator.getOffsetToRefresh() ? "释放立即刷新" : "下拉刷新");
        }
    }
}
