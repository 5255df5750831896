/*
 * A Glide bitmap transformation that redraws an image onto a same-sized ARGB_8888 bitmap shaped as
 * a rounded rectangle. The radius is converted from dp once in the constructor, 4dp by default.
 * roundBitmap uses it when drawing, and getId folds it into the id, so different radii give
 * different ids.
 */
package com.mivaro.allpersonlive.gift.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.pp.sports.utils.ScaleUtil;

/**
 * @des 圆角
 */

public class RoundedCornersTransformation extends BitmapTransformation {

    private float radius = 0f;

    public RoundedCornersTransformation(Context context) {
        super(context);
        radius = ScaleUtil.dpToPx(4.0F);
    }

    public RoundedCornersTransformation(Context context, int radiusDp) {
        super(context);
        radius = ScaleUtil.dpToPx(radiusDp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are ignored; the output keeps the source size.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        // Reuses a pooled bitmap of matching size and config when one is available, otherwise
        // allocates a new one.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader maps the source pixels onto the shape, so only the round-rect area
        // receives them; anti-aliasing smooths the corner edges.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }

    @Override
    public String getId() {
        // Rounding means radii within the same whole pixel share an id; 10.2 and 10.4 both end in
        // 10.
        return getClass().getName() + Math.round(radius);
    }
}
