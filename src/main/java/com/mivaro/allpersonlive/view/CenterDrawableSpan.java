/*
 * An image span that draws its drawable centered vertically on the text line, on the midpoint
 * between the font's ascent and descent, not on the baseline. The constructors pass their
 * arguments to DrawableSpan, and only draw is overridden.
 */
package com.mivaro.allpersonlive.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class CenterDrawableSpan extends DrawableSpan {
    public CenterDrawableSpan(Drawable d) {
        super(d);
    }

    public CenterDrawableSpan(@NonNull Drawable d, int width, int height) {
        super(d, width, height);
    }

    public CenterDrawableSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: baseline y 100, ascent -30, descent 8 gives 178; halved that is 89, and a
        // bounds bottom of 20 moves the top to 79, so the image's middle sits at 89. Integer
        // division can lose half a pixel.
        y = y + fm.descent + y + fm.ascent;
        y = y / 2 - b.getBounds().bottom / 2;
        // Save and restore undo the translate, so later text draws with the original canvas state.
        canvas.save();
        canvas.translate(x, y);
        b.draw(canvas);
        canvas.restore();
    }
}
