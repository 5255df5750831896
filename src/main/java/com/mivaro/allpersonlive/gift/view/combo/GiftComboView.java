/*
 * Shows a combo-send button with a countdown ring. tryShow stores the gift and slides the bar up;
 * when the slide is nearly done, the ring counts down the gift's combo interval in seconds. Each
 * accepted click on the ring restarts that countdown and plays a shrink-and-return bounce, while
 * every progress report refreshes the seconds label. When the ring reports 0, the view slides
 * down, hides, resets the ring and calls onReset on the send guard. The showing flag gates both
 * tryShow and startHideAnimation, so a new gift cannot be shown until a hide has ended or been
 * cancelled.
 */
package com.mivaro.allpersonlive.gift.view.combo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.base.GiftBaseLayout;
import com.mivaro.allpersonlive.gift.manager.GiftThemeColors;
import com.mivaro.allpersonlive.gift.listener.GiftSendGuard;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.util.MiscUtils;
import com.mivaro.allpersonlive.gift.view.ProgressEffectView;

public class GiftComboView extends GiftBaseLayout{

    /**
     * 连发倒计时进度
     */
    private ProgressEffectView progressView;
    private RelativeLayout mainBar;
    private TextView timeLeft;
    private ImageView progressBack;
    private Gifts currentGift = null;
    /**
     * 最近连发的点击时间戳
     */
    public long[] clickTimes = new long[2];

    /**
     * 当前是否在显示
     */
    private boolean showing = false;

    private ObjectAnimator hideAnimator = null, showAnimator = null;
    private ValueAnimator bounceAnimator = null;
    private GiftThemeColors style;
    private GiftSendGuard sendGiftListener;

    public GiftComboView(Context context) {
        super(context);
    }

    public GiftComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftComboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.gift_combo_view;
    }

    @Override
    protected boolean inflateContent() {
        super.inflateContent();
        if (contentView != null) {
            // Views are looked up only when contentView exists; otherwise they stay null and the
            // later null checks skip them.
            progressView = (ProgressEffectView) contentView.findViewById(R.id.comboView);
            mainBar = (RelativeLayout) contentView.findViewById(R.id.mainBar);
            timeLeft = (TextView) contentView.findViewById(R.id.timeLeft);
            progressBack = (ImageView) contentView.findViewById(R.id.iv_progress_back);
        }
        return true;
    }

    @Override
    protected void onContentReady() {
        // Starts hidden; tryShow makes it visible.
        setVisibility(View.GONE);
        // Orientation picks both theme and ring direction: portrait uses the light theme and
        // CLOCKWISE, landscape the dark theme and COUNTER_CLOCKWISE.
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        style = new GiftThemeColors(isPortrait ? GiftThemeColors.TYPE_LIGHT : GiftThemeColors.TYPE_DARK);
        if (progressView != null && style != null) {
            progressView.setRingBgColor(style.getRingBackColor(getContext()));
            progressView.setRingColor(style.getProgressSelectedColor(getContext()));
            progressView.setBgColor(style.getTransparentColor(getContext()));
            progressView.setStrokeWidth(style.getProgressStrokeWidth(getContext()));
            progressView.setCurrentClock(isPortrait ? ProgressEffectView.CLOCKWISE : ProgressEffectView.COUNTER_CLOCKWISE);
            // Forces a redraw so the new colors and stroke take effect.
            progressView.refresh();
        }

        if (progressBack != null && style != null) {
            progressBack.setBackgroundResource(style.getComboProgressBackground());
        }
    }

    @Override
    protected void onBindViews() {
        super.onBindViews();

        if (progressView != null) {
            progressView.setProgressListener(new ProgressEffectView.ProgressListener() {
                @Override
                public void onProgress(double remainingMs) {
                    // The ring sends exactly 0 after it resets at the end of a countdown, so this
                    // value triggers the slide-out.
                    if (remainingMs == 0)
                        startHideAnimation();
                    else if (currentGift != null && currentGift.getComboInteval() >0) {
                        if (timeLeft != null && timeLeft.getVisibility() != View.VISIBLE) {
                            timeLeft.setVisibility(View.VISIBLE);
                        }
                        updateTimeText(remainingMs);
                    }
                }
            });

            progressView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click counts only if MiscUtils.isClickTooFrequent with clickTimes and
                    // 100 returns false, a guard is set, a gift is current and the guard's
                    // isGiftAllowed, called with 1 and the gift, returns true.
                    if (!MiscUtils.isClickTooFrequent(clickTimes, 100) && sendGiftListener != null
                            && currentGift != null && sendGiftListener.isGiftAllowed(1,currentGift)) {
                        // The interval in seconds becomes the ring duration in ms, so 3 gives
                        // 3000; the ring's animator is already running, so this rewinds the
                        // countdown.
                        progressView.startProgress(currentGift.getComboInteval() * 1000);
                        playBounceAnimation();
                    }
                }
            });
        }
    }


    public void setSendGiftListener(GiftSendGuard sendGiftListener) {
        this.sendGiftListener = sendGiftListener;
    }
    private void updateTimeText(double remainingMs) {
        if (timeLeft != null) {
            // Remaining ms are converted to seconds before rounding, so 1500 becomes 1.5, and the
            // label gets an "s" suffix.
            timeLeft.setText(MiscUtils.roundToOneDecimal(remainingMs / 1000.0) + "s");
            Log.e("timeLeft-parseTime--",timeLeft.getText().toString());
        }
    }

    public boolean tryShow(Gifts gift) {
        // Refuses while a previous combo is still showing or hiding, and when the ring view was
        // not found.
        if (showing || progressView == null || gift == null )
            return false;
        // The gift is stored even when its interval is not positive and the method then returns
        // false.
        currentGift = gift;
        if (currentGift != null && currentGift.getComboInteval() > 0) {
            showing = true;
            startShowAnimation();
            if (getVisibility() == View.GONE) {
                setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    private void startShowAnimation() {
        if (contentView != null && mainBar != null) {
            // Same offset as the hide animation, so the bar rises from as far down as the hide
            // moves the content.
            final float translationOffset = getResources().getDimensionPixelOffset(R.dimen.gift_combo_view_anim);
            // The hide animation leaves contentView shifted down by that offset; clearing it here
            // lets the bar's own slide play from a visible position.
            contentView.setTranslationY(0);
            showAnimator = ObjectAnimator.ofFloat(mainBar, TRANSLATION_Y,
                    translationOffset, 0).setDuration(140);
            // A one-element array lets the listener record that it already started the countdown,
            // so each show starts it once.
            final boolean[] started = {false};
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The countdown starts when the bar is within 6% of the offset from rest,
                    // under 6 px for a 100 px offset, near the end of the 140 ms slide.
                    if (!started[0] && value < translationOffset * 0.06f) {
                        started[0] = true;
                        if (progressView != null && currentGift != null) {
                            progressView.startProgress(currentGift.getComboInteval() * 1000);
                        }
                    }
                }
            });

            showAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The animators are cancelled and the ring is reset, which also stops the ring's endlessly
        // repeating animator once the view leaves the window.
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (progressView != null)
            progressView.reset();
    }

    /**
     * 放大缩小的处理动画
     */
    public void playBounceAnimation() {
        // Cancelling first makes a quick second click restart the bounce from full size.
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        if (bounceAnimator == null) {
            // Built once and reused: the value goes 1, 0.75, 1 over 150 ms and is applied to both
            // scale axes of contentView.
            bounceAnimator = ObjectAnimator.ofFloat(new float[]{1f, 0.75f, 1f}).setDuration(150);
            bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (float) animation.getAnimatedValue();
                    if (contentView != null) {
                        contentView.setScaleX(factor);
                        contentView.setScaleY(factor);
                    }
                }
            });
        }
        bounceAnimator.start();
    }

    /**
     * 隐藏动画
     */
    public void startHideAnimation() {
        // Ignored when not showing, and while a hide is already under way, so repeated 0 reports
        // cannot stack slide-outs.
        if (!showing) return;
        if (hideAnimator != null && (hideAnimator.isRunning() || hideAnimator.isStarted())) {
            return;
        }
        final float distance = getResources().getDimensionPixelOffset(R.dimen.gift_combo_view_anim);

        if (hideAnimator != null) {
            // A new listener is added on every call, so earlier ones are removed first; otherwise
            // the cleanup would run once per earlier call.
            hideAnimator.removeAllListeners();
        }
        if (hideAnimator == null) {
            // Created once with contentView as its target, moving it down by distance over 80 ms.
            hideAnimator = ObjectAnimator.ofFloat(contentView, TRANSLATION_Y,
                    0, distance).setDuration(80);
        }
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel run the same cleanup, so the view ends hidden with showing
                // cleared however the slide stops.
                if (progressView != null) {
                    progressView.reset();
                }
                // GONE after sliding out; tryShow sets it VISIBLE again for the next gift.
                setVisibility(View.GONE);
                showing =false;
                if (sendGiftListener != null)
                    sendGiftListener.onReset();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (progressView != null) {
                    progressView.reset();
                }
                setVisibility(View.GONE);
                showing =false;
                if (sendGiftListener != null)
                    sendGiftListener.onReset();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.start();
    }

    public boolean isShowing() {
        return showing;
    }
}
