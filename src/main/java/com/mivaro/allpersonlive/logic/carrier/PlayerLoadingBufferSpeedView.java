/*
 * Loading overlay for the player, with a Lottie spinner, an optional title and a download speed
 * label. showLoadingView makes it visible and starts a one-second timer, and setBufferSpeed shows
 * a speed only after that timer fires, so short stalls show just the spinner. hideLoadingView
 * hides the overlay, cancels the timer and resets the flag, so each new show waits again.
 */
package com.mivaro.allpersonlive.logic.carrier;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.mivaro.allpersonlive.R;

public class PlayerLoadingBufferSpeedView extends FrameLayout {

    private TextView mBufferSpeed;
    private TextView mTitleView;
    private LottieAnimationView mCircleView;
    /**
     * Set by mAfter1sRunnable one second after showLoadingView. Cleared by hideLoadingView.
     */
    private boolean isAfter1s;
    /**
     * A full turn about the view's centre. initViews makes it repeat forever at one second per
     * turn, and it is cancelled on detach.
     */
    private final RotateAnimation mAnimation = new RotateAnimation(0.0F, 360.0F, //
            RotateAnimation.RELATIVE_TO_SELF, 0.5F, //
            RotateAnimation.RELATIVE_TO_SELF, 0.5F);
    private final Runnable mAfter1sRunnable = new Runnable() {
        @Override
        public void run() {
            isAfter1s = true;
        }
    };


    public PlayerLoadingBufferSpeedView(Context context) {
        super(context);
        initViews();
    }

    public PlayerLoadingBufferSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayerLoadingBufferSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimation.cancel();
    }

    /**
     * Initialize the views.
     */
    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.people_live_view_loading_buffer_speed_layout, null);
        // Inflating with a null parent drops the layout's root params, so full-size params are set
        // before the view is added.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rootView);

        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setDuration(1000L);
        mAnimation.setInterpolator(new LinearInterpolator());

        mTitleView = (TextView) rootView.findViewById(R.id.tv_refresh_title);
        mBufferSpeed = (TextView) rootView.findViewById(R.id.iv_buffer_speed);
        mBufferSpeed.setVisibility(View.GONE);
        mCircleView = (LottieAnimationView) rootView.findViewById(R.id.iv_refresh_circle);
        startAnimation();
    }

    public void setForPlayerBuffer(int loadingID, boolean needRemoveExtraView) {
        mCircleView.playAnimation();
        ViewParent viewParent = mCircleView.getParent();
        // Only when asked, removes the second child of the spinner's parent, and only if that
        // child exists.
        if (viewParent instanceof ViewGroup && needRemoveExtraView) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            if (viewGroup.getChildCount() > 1) {
                viewGroup.removeViewAt(1);
            }
        }
    }

    /**
     * 设置播放提示文字
     */
    public void setPlayerNotice(String text) {
        mBufferSpeed.setText(text);
    }

    /**
     * 显示loading 1s后才显示bufferSpeed
     */
    public void setBufferSpeed(int speed) {
        if (isAfter1s) {
            // Speeds of 1024 and above are shifted right by 10 (divided by 1024) for the KB/s
            // label, so 2048 shows 2 KB/s. Values from 1 to 1023 show as 1 KB/s, and 0 shows 0
            // KB/s. -1 hides the label but still sets its text to 0 KB/s.
            if (speed == -1) {
                mBufferSpeed.setVisibility(View.GONE);
                speed = 0;
            } else if (speed == 0) {
                mBufferSpeed.setVisibility(View.VISIBLE);
            } else if (speed > 0 && speed < 1024) {
                speed = 1;
                mBufferSpeed.setVisibility(View.VISIBLE);
            } else if (speed >= 1024) {
                speed >>= 10;
                mBufferSpeed.setVisibility(View.VISIBLE);
            }
            mBufferSpeed.setText(speed + " KB/s");
        } else {
            mBufferSpeed.setVisibility(View.GONE);
        }
    }


    /**
     * Set the title.
     */
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set the title color.
     */
    public void setTitleColor(@ColorInt int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * Start the animation.
     */
    public void startAnimation() {
        mCircleView.playAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        // A call that repeats the current visibility returns early, so the spinner restarts only
        // on a real change to visible.
        if (getVisibility() == visibility) {
            return;
        }
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        }

    }

    public void showLoadingView() {
        setVisibility(View.VISIBLE);
        mBufferSpeed.setVisibility(View.GONE);
        // Hides the speed and starts the one-second wait. The runnable is posted on the speed
        // label, so removeCallbacks in hideLoadingView must be called on that same view.
        mBufferSpeed.postDelayed(mAfter1sRunnable, 1000L);
    }

    public void hideLoadingView() {
        setVisibility(View.GONE);
        // Cancelling any pending runnable and clearing the flag makes the next show wait a full
        // second again.
        mBufferSpeed.removeCallbacks(mAfter1sRunnable);
        isAfter1s = false;
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }
}
