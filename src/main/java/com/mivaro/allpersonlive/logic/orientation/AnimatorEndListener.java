/*
 * Animator listener adapter that forces subclasses to implement onAnimationEnd; the other
 * callbacks stay optional.
 */
package com.mivaro.allpersonlive.logic.orientation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 只需关心动画结束（可选开始）的监听
 */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {

    @Override
    public abstract void onAnimationEnd(Animator animation);
}
