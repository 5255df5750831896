// Stub: the maker's common module, gives a view a rounded background of one colour with a soft shadow around it.
package com.mivaro.sports.modulepublic.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ShadowHelper {

    public static void setShadowBackground(View view, int bgColor, int radius, int shadowColor, int shadowRadius,
                                           int dx, int dy) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, radius, shadowColor, shadowRadius, dx, dy));
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final int radius;
        private final int shadowRadius;

        ShadowDrawable(int bgColor, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
            this.radius = radius;
            this.shadowRadius = shadowRadius;
            paint.setColor(bgColor);
            paint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }

        @Override
        public void draw(Canvas canvas) {
            rect.set(getBounds());
            rect.inset(shadowRadius, shadowRadius);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
