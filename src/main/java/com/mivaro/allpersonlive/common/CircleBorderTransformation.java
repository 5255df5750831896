/*
 * Glide bitmap transformation that cuts the centre square of an image, paints it as an
 * anti-aliased filled circle and, when built with a width and colour, strokes a ring on top.
 * transform hands off to cropCircleWithBorder, which reuses a bitmap from Glide's pool when one is
 * available, and getId folds the ring settings into the cache key.
 */
package com.mivaro.allpersonlive.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleBorderTransformation extends BitmapTransformation {

    /**
     * Ring thickness in pixels, converted from dip in the three-argument constructor; it stays 0
     * when the one-argument constructor is used.
     */
    private float borderWidth;
    /**
     * Null when no ring was requested, and cropCircleWithBorder uses that null to skip the stroke.
     */
    private Paint borderPaint;

    public CircleBorderTransformation(Context context) {
        super(context);
    }

    public CircleBorderTransformation(Context context, float width, int color) {
        super(context);
        borderWidth = DensityUtil.dipToPx(context, width);
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircleWithBorder(pool, toTransform);
    }

    private Bitmap cropCircleWithBorder(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The side shrinks by half the border width before truncation; for a 200x150 source with a
        // 4 px border, size is (int)(150 - 2) = 148, so x = 26 and y = 1.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2);
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the bitmap; with r = 74 and width 4 the ring spans radius 72
            // to 76 minus 2, that is 72 to 74.
            float borderRadius = r - borderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, borderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        // The key holds border width and colour, so each ring (or none) is cached apart.
        return getClass().getName() + (borderPaint == null ? "" : borderWidth + "_" + borderPaint.getColor());
    }
}
