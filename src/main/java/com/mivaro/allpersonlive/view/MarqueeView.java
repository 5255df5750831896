/*
 * Draws one line of text that slides left from the view's right edge, moving speed pixels per
 * frame with each frame posted on the view's own message queue. setAnnounceStart decides whether
 * setContent starts the loop. The rolling flag lets stopRoll end the loop even when a frame is
 * already queued. When the right end of the text crosses x = 0, the loop stops by itself and
 * notifies the listener.
 */
package com.mivaro.allpersonlive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 公告跑马灯：文字从右侧进入向左滚动，完全滚出后回调 onMarqueeEnd
 */
public class MarqueeView extends View {
    /**
     * Delay between frames, about 60 frames per second, so with speed 1 the text moves roughly 60
     * px per second.
     */
    private static final long FRAME_MS = 16;

    public interface OnMarqueeListener {
        void onMarqueeEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String content = "";
    private float textX;
    private float speed = 1f;
    private boolean announceStart;
    private boolean rolling;
    private OnMarqueeListener listener;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            // Guards against a frame that was already running or queued when stopRoll cleared the
            // flag, so it neither moves the text nor posts itself again.
            if (!rolling) {
                return;
            }
            textX -= speed;
            invalidate();
            // Ends only once the whole string is past the left edge: for a 200 px wide text, textX
            // must reach -200 or less.
            if (textX + paint.measureText(content) <= 0) {
                rolling = false;
                if (listener != null) {
                    listener.onMarqueeEnd();
                }
            } else {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setOnMarqueeListener(OnMarqueeListener listener) {
        this.listener = listener;
    }

    /**
     * @param colorRes 颜色资源id
     */
    public void setTextColor(int colorRes) {
        paint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    /**
     * @param speed 每帧移动的像素
     */
    public void setTextSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * 公告栏是否处于展示中；关闭时停止滚动
     */
    public void setAnnounceStart(boolean start) {
        announceStart = start;
        if (!start) {
            stopRoll();
        }
    }

    /**
     * 设置新内容，公告栏展示中时从右侧开始滚动
     */
    public void setContent(String text) {
        content = text == null ? "" : text;
        // Restarts from the right edge; before layout getWidth() is 0, so the text then starts at
        // the left edge instead.
        textX = getWidth();
        invalidate();
        if (announceStart) {
            // Removing any queued frame first keeps two loops from running at once, which would
            // double the speed.
            removeCallbacks(rollTask);
            rolling = true;
            postDelayed(rollTask, FRAME_MS);
        }
    }

    public void stopRoll() {
        rolling = false;
        removeCallbacks(rollTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centers the text vertically: ascent is negative, so subtracting the mean of ascent and
        // descent puts the baseline below the midline by half the glyph height.
        canvas.drawText(content, textX, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRoll();
        super.onDetachedFromWindow();
    }
}
