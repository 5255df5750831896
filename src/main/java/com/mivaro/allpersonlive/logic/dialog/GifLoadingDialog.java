/*
 * Modal dialog built in code: a spinner above a white percentage label on a translucent black
 * panel. The owner reports progress through setProgress, which can also show the dialog on the
 * first update.
 */
package com.mivaro.allpersonlive.logic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.allpersonlive.common.DensityUtil;

/**
 * 上传进度对话框：转圈动画加百分比
 */
public class GifLoadingDialog extends Dialog {
    private final TextView progressText;

    public GifLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 16);
        root.setPadding(padding, padding, padding, padding);
        // This is black at alpha 0x99, about 60% opacity.
        root.setBackgroundColor(0x99000000);
        root.addView(new ProgressBar(context));
        progressText = new TextView(context);
        progressText.setTextColor(Color.WHITE);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        progressText.setGravity(Gravity.CENTER);
        root.addView(progressText);
        setContentView(root);
        // Back presses and outside taps do not close it, so the owner must dismiss it.
        setCancelable(false);
    }

    /**
     * @param progress 百分比
     * @param show     为true时若对话框未显示则显示出来
     */
    public void setProgress(int progress, boolean show) {
        // The text is updated even when show is false, so a hidden dialog shows the latest value
        // once it appears.
        progressText.setText(progress + "%");
        if (show && !isShowing()) {
            show();
        }
    }
}
