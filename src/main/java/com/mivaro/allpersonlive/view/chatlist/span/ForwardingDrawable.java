/*
 * Drawable wrapper that forwards drawing, state, level, alpha, filter and visibility calls to a
 * replaceable delegate. Holders can keep one Drawable instance while its content changes. The
 * wrapper's own bounds are not passed on, so each delegate draws with its own bounds.
 */
package com.mivaro.allpersonlive.view.chatlist.span;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class ForwardingDrawable extends Drawable {
    private Drawable mCurrentDelegate;

    public ForwardingDrawable(Drawable currentDelegate) {
        mCurrentDelegate = currentDelegate;
    }

    /**
     * Invalidates only when a different instance is set, so the redraw reaches the wrapper's
     * callback just on a real change.
     */
    public void setCurrentDelegate(Drawable drawable) {
        if (mCurrentDelegate != drawable) {
            mCurrentDelegate = drawable;
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        return mCurrentDelegate.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        mCurrentDelegate.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mCurrentDelegate.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        mCurrentDelegate.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        mCurrentDelegate.setFilterBitmap(filter);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The super call updates the wrapper's own visibility flag, and the delegate's result is
        // what gets reported.
        super.setVisible(visible, restart);
        return mCurrentDelegate.setVisible(visible, restart);
    }

    @Override
    public boolean isStateful() {
        return mCurrentDelegate.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return mCurrentDelegate.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        return mCurrentDelegate.setLevel(level);
    }

    @Override
    public void draw(Canvas canvas) {
        mCurrentDelegate.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return mCurrentDelegate.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mCurrentDelegate.getIntrinsicHeight();
    }

    /**
     * The delegate is mutated in place, but the wrapper is returned, so callers keep holding the
     * wrapper.
     */
    @Override
    public Drawable mutate() {
        mCurrentDelegate.mutate();
        return this;
    }

    @Override
    public Drawable getCurrent() {
       // Returns the delegate, not the wrapper, so callers see the image actually shown.
       return mCurrentDelegate;
    }
}
