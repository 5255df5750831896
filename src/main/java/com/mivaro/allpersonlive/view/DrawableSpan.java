/*
 * Image span that returns one fixed drawable. Its size comes from the drawable's bounds: the given
 * size, or the drawable's intrinsic size when no bounds were set.
 */
package com.mivaro.allpersonlive.view;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * 持有一个Drawable的图片Span；未设置大小时按Drawable的固有大小显示
 */
public class DrawableSpan extends DynamicDrawableSpan {
    private final Drawable drawable;

    public DrawableSpan(Drawable d) {
        this(d, ALIGN_BOTTOM);
    }

    public DrawableSpan(Drawable d, int verticalAlignment) {
        super(verticalAlignment);
        drawable = d;
        // Bounds that are already set are kept. These calls change the passed drawable itself, so
        // every user of that instance shares the bounds.
        if (d != null && d.getBounds().isEmpty()) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
    }

    /**
     * @param width  显示宽度(px)
     * @param height 显示高度(px)
     */
    public DrawableSpan(Drawable d, int width, int height) {
        // This form always aligns to the bottom and replaces any existing bounds.
        super(ALIGN_BOTTOM);
        drawable = d;
        if (d != null) {
            d.setBounds(0, 0, width, height);
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
