/*
 * Draws a circular countdown ring and drives it from an endlessly repeating ValueAnimator. Each
 * animator update advances progress by a fixed step, shrinks or restores the ring radius by touch
 * state, reports the remaining milliseconds to a ProgressListener and redraws. onDraw paints a
 * full background ring, then an arc from the top covering the part not yet used up. startProgress
 * begins a countdown; once an update finds progress above 100, the view resets itself, cancelling
 * the animator, and reports 0. Touch events only set the touching flag and are not consumed, so
 * click listeners still fire.
 */
package com.mivaro.allpersonlive.gift.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.allpersonlive.R;

public class ProgressEffectView extends View implements ValueAnimator.AnimatorUpdateListener, View.OnTouchListener{

    //默认时长
    private long defaultDuration=3000l;
    public static final int CLOCKWISE = 1;                                     //顺时针
    /**
     * 逆时针
     */
    public static final int COUNTER_CLOCKWISE = -1;
    /**
     * 刷新间隔
     */
    private float frameInterval = 16.6f;
    /**
     * 进度条画笔
     */
    private Paint ringPaint = null;
    /**
     * 默认背景画笔
     */
    private Paint bgPaint = null;
    /**
     * 进度条颜色
     */
    private int ringColor = 0x000000;
    /**
     * 进度条背景色
     */
    private int ringBgColor = 0;
    /**
     * 背景色
     */
    private int bgColor = 0;
    /**
     * 透明色
     */
    private int transparentColor = 0;
    /**
     * 默认圆的半径
     */
    private float circleRadius = 0, ringWidth = 0;

    /**
     * Rebuilt on every onDraw from the current radius, so the ring follows the press scaling.
     */
    private RectF arcRect = null;
    /**
     * 最大进度
     */
    private float maxProgress = 100;
    /**
     * 当前进度
     */
    private float progress = 0;
    /**
     * Countdown length in milliseconds; advanceProgress spreads 100 progress units over duration /
     * frameInterval updates, and onAnimationUpdate turns progress back into remaining ms.
     */
    private long duration = defaultDuration;
    /**
     * 当前是否在触摸状态
     */
    private boolean touching = false;
    /**
     * 缩放因数
     */
    private float scale = 1f;
    /**
     * Radius actually drawn, circleRadius times scale.
     */
    private float radius = 0;
    /**
     * 当前方向
     */
    private int direction = CLOCKWISE;
    /**
     * Runs 0 to 1 and repeats forever; its value is never read, it only serves as a per-frame tick
     * for onAnimationUpdate until reset cancels it.
     */
    private ValueAnimator animator = null;
    private ProgressListener progressListener = null;
    public ProgressEffectView(Context context) {
        this(context, null);
    }

    public ProgressEffectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initPaints because the ring stroke width is derived from
        // ringWidth.
        initAttributes(context, attrs);
        initPaints();
        // The view is its own touch listener so it can track press state.
        setOnTouchListener(this);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(this);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void initAttributes(Context context, AttributeSet attributeSet){
        // Without attributes every size and color keeps its field default, so circleRadius,
        // ringWidth and radius stay 0.
        if (attributeSet == null || context == null) return;
        if (context.getTheme() != null) {
            TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attributeSet, R.styleable.giftCircleProgressbar, 0, 0);
            // Fallback dimensions are raw pixel values: 80 for the radius and 10 for the ring
            // width.
            circleRadius = typedArray.getDimension(R.styleable.giftCircleProgressbar_circleRadius, 80);
            ringWidth = typedArray.getDimension(R.styleable.giftCircleProgressbar_ringWidth, 10);
            ringColor = typedArray.getColor(R.styleable.giftCircleProgressbar_ringColor, 0xff0000);
            ringBgColor = typedArray.getColor(R.styleable.giftCircleProgressbar_ringBgColor, 0xffffff);
            bgColor = typedArray.getColor(R.styleable.giftCircleProgressbar_bgColor, 0xffffff);
            progress = typedArray.getFloat(R.styleable.giftCircleProgressbar_comboProgress, 0);
            transparentColor = context.getResources().getColor(R.color.transparent);
            radius = circleRadius;
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgPaint == null || ringPaint == null) return;

        int width = getWidth();
        int height = getHeight();
        if (progress >= 0) {
            // This is half the stroke width set in initPaints, which is ringWidth * 3 / 5. With
            // ringWidth 10 the stroke is 6 and the offset is 3, so the stroke's inner edge sits on
            // radius (circleRadius, scaled down while pressed).
            float strokeOffset = ringWidth * 3 / 5 / 2;
            arcRect = new RectF(width / 2 - radius - strokeOffset,
                    height / 2 - radius - strokeOffset,
                    width / 2 + radius + strokeOffset,
                    height / 2 + radius + strokeOffset);
            ringPaint.setColor(ringBgColor);
            // Full 360 degree ring in the background color, drawn first so the progress arc covers
            // it.
            canvas.drawArc(arcRect, 0, 360, false, ringPaint);
            ringPaint.setColor(ringColor);
            // The sweep is 360 * direction * (progress / maxProgress - 1), the unused share of the
            // ring: with direction 1 and progress 25 it is -270, a 270 degree arc from the top
            // drawn counter-clockwise; at progress 0 it is a full ring and at 100 nothing.
            canvas.drawArc(arcRect, -90, 360 * (direction * (progress / maxProgress - 1)), false, ringPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Preferred size is the diameter plus one ring width on each side; with the fallback 80
        // and 10 this is 180 px.
        int defDimension = (int) (circleRadius * 2 + ringWidth * 2);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only AT_MOST dimensions are replaced by the preferred size; when neither dimension is
        // AT_MOST, the size from super.onMeasure stands.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            //宽高都是自适应
            setMeasuredDimension(defDimension, defDimension);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //宽是自适应
            setMeasuredDimension(defDimension, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //高是自适应
            setMeasuredDimension(widthSize, defDimension);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                touching = false;
                break;
        }
        // Returning false leaves the event unconsumed so the view's own touch handling, including
        // click listeners, still runs.
        return false;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // While pressed, or while scale is still returning to 1 after release, the radius follows
        // updateScale; otherwise it snaps back to circleRadius.
        if (touching || scale != 1) {
            radius = circleRadius * updateScale();
        } else {
            radius = circleRadius;
        }

        //更新进度
        if (progress <= 100) {
            // Progress moves by a fixed amount per tick, not by measured elapsed time.
            advanceProgress();
            // Remaining time comes from progress: duration 3000 and progress 50 give 3000 * (1 -
            // 0.5) = 1500 ms.
            double timeLeft=duration*(1-(progress/100));
            if(progressListener != null)
                progressListener.onProgress(timeLeft);
        } else {
            // Past 100 the countdown is over: reset cancels the animator from inside its own
            // update, and the listener gets 0 as the end signal.
            reset();
            if(progressListener != null)
                progressListener.onProgress(0);
        }

        invalidate(); //刷新
    }

    /**
     * 推动进度条
     */
    private float advanceProgress() {
        // The step assumes one tick per frameInterval ms: with duration 3000 there are 3000 / 16.6
        // ≈ 180.7 ticks, each adds about 0.553, and progress passes 100 after 181 ticks.
        progress = progress + 100 / (duration / frameInterval);
        return progress;
    }

    /**
     * 按下缩小，松开恢复
     */
    private float updateScale() {
        // Pressed: scale shrinks by 0.02 per tick and is clamped at 0.8, so from 1 it reaches 0.8
        // after 10 ticks.
        if (touching) {
            if (scale > 0.8f) {
                scale = scale - 0.02f;
            }
            if (scale < 0.8f) {
                scale = 0.8f;
            } else if (scale > 0.8f) {
            }
        } else {
            // Released: scale grows by 0.03 per tick and is clamped at 1, so from 0.8 it takes 7
            // ticks (0.8 + 7 * 0.03 = 1.01, clamped to 1).
            if (scale < 1f) {
                scale = scale + 0.03f;
            }
            if (scale > 1f) {
                scale = 1f;
            }
        }
        return scale;
    }

    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.SQUARE);
        // The stroke is three fifths of ringWidth; the strokeOffset in onDraw and setStrokeWidth
        // use this same ratio.
        ringPaint.setStrokeWidth(ringWidth * 3 / 5);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    public void startProgress(long d){
        // Restarts the countdown from zero; a zero or negative duration falls back to
        // defaultDuration.
        progress=0;
        duration= d <=0 ? defaultDuration:d;
        // If the animator is already ticking, a further call only rewinds progress and sets the
        // duration, so repeated calls extend the countdown without a second animator run.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    public void reset(){
        // Returns every animated value to rest so the next startProgress begins from a full ring
        // at normal size.
        progress=0;
        duration=defaultDuration;
        touching =false;
        scale =1f;
        radius = circleRadius;
        if (animator != null) {
            // Cancelling stops the ticks, so no further onProgress calls arrive until
            // startProgress runs again.
            animator.cancel();
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setRingBgColor(int ringBgColor){
        // Ring colors are applied to ringPaint at draw time, so a change shows on the next
        // invalidate, for example through refresh.
        this.ringBgColor=ringBgColor;
    }

    public void setRingColor(int ringColor){
        this.ringColor=ringColor;
    }
    public void refresh(){
        invalidate();
    }
    public void setBgColor(int bgColor){
        this.bgColor=bgColor;
    }

    public void setStrokeWidth(float width){
        // ringWidth also feeds onMeasure and the arc offset in onDraw, so both follow the new
        // value.
        this.ringWidth=width;
        if (ringPaint != null) {
            ringPaint.setStrokeWidth(ringWidth * 3 / 5);
        }
    }

    public void setCurrentClock(int direction){
        // Expects CLOCKWISE or COUNTER_CLOCKWISE; the value is used as a sign multiplier on the
        // sweep in onDraw.
        this.direction=direction;
    }

    public interface ProgressListener{
        /**
         * Called on each animator tick with the milliseconds left, and with 0 once the countdown
         * ends and the view resets.
         */
        void onProgress(double remainingMs);
    }
}
