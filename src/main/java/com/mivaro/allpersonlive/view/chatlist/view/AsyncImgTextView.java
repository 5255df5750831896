/*
 * TextView that gives each AsyncImgSpan in its text a reference to this view only while the view
 * is in a window, and takes it back on detach, on temporary detach or when new text is set.
 * isAttached mirrors window attachment. hasAttached records whether the current spans have been
 * attached, so attach() never attaches the same spans twice. While spans are attached, any
 * drawable invalidation redraws the whole view.
 */
package com.mivaro.allpersonlive.view.chatlist.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mivaro.allpersonlive.view.chatlist.span.AsyncImgSpan;

/**
 * 解决AsyncImgSpan绘制动画
 */

public class AsyncImgTextView extends TextView {
    /**
     * Spans found in the last Spanned text passed to setText.
     */
    private AsyncImgSpan[] asyncImgSpans;
    private boolean hasAttached;
    private boolean isAttached;
    private Rect mRect = new Rect();

    public AsyncImgTextView(Context context) {
        this(context, null);
    }

    public AsyncImgTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImgTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Old spans are detached only if the view is in a window. Spans of the new text are
        // attached at once only when the view is already in a window; otherwise attach() does it
        // later.
        super.setText(text, type);
        if (isAttached) {
            if (asyncImgSpans != null) {
                for (AsyncImgSpan span : asyncImgSpans) {
                    span.detach();
                }
                asyncImgSpans = null;
            }
            hasAttached = false;
        }
        if (text instanceof Spanned) {
            asyncImgSpans = ((Spanned) text).getSpans(0, text.length(), AsyncImgSpan.class);
            if (asyncImgSpans != null) {
                if (isAttached) {
                    for (AsyncImgSpan span : asyncImgSpans) {
                        span.attach(this);
                    }
                    hasAttached = true;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attach();
    }

    private void attach() {
        isAttached = true;
        if (asyncImgSpans != null) {
            if (!hasAttached) {
                for (AsyncImgSpan span : asyncImgSpans) {
                    span.attach(this);
                }
                hasAttached = true;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detach();
    }

    private void detach() {
        isAttached = false;
        if (asyncImgSpans != null) {
            for (AsyncImgSpan span : asyncImgSpans) {
                span.detach();
            }
        }
        hasAttached = false;
    }

    @Override
    public void dispatchStartTemporaryDetach() {
        super.dispatchStartTemporaryDetach();
        detach();
    }

    @Override
    public void dispatchFinishTemporaryDetach() {
        super.dispatchFinishTemporaryDetach();
        attach();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // Span drawables are not the view's own drawables, so while spans are attached the whole
        // view is invalidated instead of leaving the call to TextView.
        if (hasAttached) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

}
