/*
 * Static bitmap helpers plus a process-wide singleton cache of bitmaps keyed by string. The cache
 * is an LruCache measured in kilobytes and sized to one eighth of the heap limit. Keys can also be
 * grouped under an int id so that a whole group can be evicted at once, and every cache method is
 * synchronized on the singleton. The static helpers decode files and resources with down-sampling,
 * rotate and scale bitmaps, and crop to rounded or circular shapes by drawing a mask and then
 * painting the source with SRC_IN. They can also round-trip a bitmap through JPEG and snapshot a
 * View.
 */
package com.mivaro.allpersonlive.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BitmapUtils {

    public static final int INSTANCE_HOLDER_UNUSED = 0;

    /**
     * 圆角
     */
    public static final int MODE_ROUND = 2;


    /**
     * 圆形
     */
    public static final int MODE_CIRCLE = 3;

    private static final int MAX_WIDTH = 800;
    private static final int MAX_HEIGHT = 480;
    private static final int DEFAULT_QUALITY = 60;


    public static String defaultKey = "key_def_img";
    /**
     * Assigned only in the private constructor, so it stays null until getInstance has run once;
     * the instance methods below check for that.
     */
    private static LruCache<String, Bitmap> bitmapCache;
    /**
     * Maps a group id to the keys cached under it so removeGroup can evict them together; the same
     * key may be listed in several groups or more than once in one.
     */
    private static SparseArray<List<String>> keyGroups;
    private static BitmapUtils instance;


    /**
     * Lazily creates the single instance; being synchronized on the class stops two threads from
     * each building one and replacing the static cache twice.
     */
    public static synchronized BitmapUtils getInstance() {
        if (instance == null) {
            instance = new BitmapUtils();
        }
        return instance;
    }

    private BitmapUtils() {
        // Heap limit in KB; with a 256 MB limit this is 262144, so cacheSize becomes 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        int cacheSize = maxMemory / 8;

        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Reports size in KB to match the KB capacity; a 100x100 ARGB_8888 bitmap is 40000
                // bytes, counted as 39 by integer division.
                return entrySize(key, value);
            }

            protected int entrySize(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };

        keyGroups = new SparseArray<>();
    }

    /**
     * The key is listed in the group even when cacheBitmap skips the put (key already live, or
     * bitmap null or recycled); put stores the list back for a group seen for the first time.
     */
    public synchronized void cacheGroupBitmap(int groupId, String key, Bitmap bitmap) {
        List<String> keys = keyGroups.get(groupId);
        if (keys == null) {
            keys = new ArrayList<String>();
        }
        keys.add(key);
        keyGroups.put(groupId, keys);
        cacheBitmap(key, bitmap);
    }

    /**
     * Evicts each listed key from the LRU cache, then empties the list but leaves the empty list
     * mapped under the id.
     */
    public synchronized void removeGroup(int groupId) {
        try {
            List<String> keys = keyGroups.get(groupId);
            if (keys != null) {
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    removeBitmap(key);
                }
                keys.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First write wins: a live bitmap already under the key is kept and the new one ignored, while
     * a recycled old entry reads as null and is replaced.
     */
    public synchronized void cacheBitmap(String key, Bitmap bitmap) {
        Bitmap old = getBitmap(key);
        if (old == null && bitmap != null && !bitmap.isRecycled()) {
            bitmapCache.put(key, bitmap);
        }
    }

    /**
     * Null or empty keys are ignored; removal only drops the cache reference and does not recycle
     * the bitmap.
     */
    public synchronized void removeBitmap(String key) {
        if (bitmapCache != null && !TextUtils.isEmpty(key)) {
            bitmapCache.remove(key);
        }
    }

    /**
     * A hit also marks the entry most recently used; a recycled entry is reported as null but
     * stays cached until evicted or overwritten.
     */
    public synchronized Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        if (bitmapCache != null && !TextUtils.isEmpty(key)) {
            bitmap = bitmapCache.get(key);
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Drops every cached bitmap and forgets all groups, without recycling any bitmap.
     */
    public synchronized void clearCache() {

        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }

        if (keyGroups != null) {
            keyGroups.clear();
        }
    }

    /**
     * Maps the EXIF orientation tag to the degrees the image needs turning: 90, 180 or 270.
     * Mirrored orientations, a missing tag or an unreadable file give 0.
     */
    public static final int readExifRotation(String filePath) {
        int angle = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // We only recognize a subset of orientation tag values
            int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (result) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }

    /**
     * 矫正图片角度
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        if (source != null) {
            Matrix matrix = new Matrix();
            // postRotate turns about the origin; createBitmap then shifts the rotated bounds back
            // to 0,0, so turning a 400x300 bitmap by 90 yields 300x400, and filter=true smooths
            // the resample.
            matrix.postRotate(angle);
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        return source;
    }

    /**
     * Takes the smaller of the rounded ratios so the tighter side stays near its request:
     * 4000x3000 for 1000x1000 gives ratios 4 and 3, so 3, which BitmapFactory rounds down to the
     * power of two 2. A result of 0 (e.g. 1100x100 for 1000x1000 gives min(1,0)) is treated as 1
     * by the decoder. The options must come from a bounds-only decode.
     */
    public static final int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        if (reqWidth == 0 || reqHeight == 0) {
            return inSampleSize;
        }

        if (rawHeight > reqHeight || rawWidth > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) rawHeight
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) rawWidth
                    / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }

        return inSampleSize;
    }

    public static final Bitmap decodeSampledFile(String filePath,
                                                 int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth/outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);


        options.inJustDecodeBounds = false;

        // Second pass decodes pixels with the computed sample; decodeFile returns null when the
        // file cannot be decoded.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Compares total pixel counts, not each side: a 2000x500 image (1,000,000 px) on a 1080x1920
     * screen (2,073,600 px) is returned unchanged though it is wider.
     */
    public static Bitmap scaleToScreen(Context context, Bitmap image) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int imageW = image.getWidth();
        int imageH = image.getHeight();
        int screenH = dm.heightPixels;
        int screenW = dm.widthPixels;
        if (screenW * screenH < imageW * imageH) {
            image = sampleBitmap(image, screenW, screenH);
        }
        return image;
    }

    /**
     * Re-encodes src as JPEG at quality 100 and decodes it back with the larger ceiling ratio:
     * 3000x2000 for 1080x1920 gives ceil(2.78)=3 and ceil(1.04)=2, so 3, which the decoder rounds
     * down to 2. The JPEG step drops alpha, and src itself is not recycled.
     */
    public static Bitmap sampleBitmap(Bitmap src, int reqWidth, int reqHeight) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap boundsBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);

        int width = options.outWidth;
        int height = options.outHeight;
        int widthScale = (int) Math.ceil(((float) width) / reqWidth);
        int heightScale = (int) Math.ceil(((float) height) / reqHeight);
        if (widthScale > 1 || heightScale > 1) {
            if (widthScale > heightScale) {
                options.inSampleSize = widthScale;
            } else {
                options.inSampleSize = heightScale;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
        BitmapUtils.recycleBitmap(boundsBitmap);
        return bitmap;
    }

    /**
     * Null-safe and does nothing for an already recycled bitmap; System.gc is only a hint to the
     * runtime.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    public static Bitmap decodeResource(Context context, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 but has no alpha; the purgeable and
        // shareable flags are honoured only on older platform versions.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        InputStream is = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    //圆角
    public static Bitmap roundCorners(Bitmap bitmap, float roundPixels) {
        // A radius of 0 makes roundCornersWithBorder use half the shorter side, so this call
        // yields a circular crop.
        return roundCornersWithBorder(bitmap, roundPixels, 0, 0);
    }

    /**
     * Output is a square whose side is the shorter source side. A portrait source keeps its top
     * square, and a landscape one is centre-cropped horizontally: 400x300 gives clip 50 and source
     * rect 50..350. A roundPixels of 0 becomes half the side, which makes the mask a circle.
     */
    public static Bitmap roundCornersWithBorder(Bitmap bitmap, float roundPixels, int borderWidth, int borderColor) {
        float left = 0, right, top = 0, bottom;
        float dst_left = 0, dst_right, dst_top = 0, dst_bottom;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= height) {
            if (roundPixels == 0) {
                roundPixels = width / 2;
            }
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            if (roundPixels == 0) {
                roundPixels = height / 2;
            }
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Clears to transparent so that, after SRC_IN, everything outside the rounded mask stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // The mask colour only needs to be opaque; SRC_IN keeps the source colours wherever the
        // mask has alpha.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        if (borderWidth != 0) {
            Paint borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);                //设置空心边框宽度。该操作会引起内外扩充，但图片保持绘制位置不变
            borderPaint.setAntiAlias(true);                //设置抗锯齿
            borderPaint.setDither(true);

            // The border is a circle centred at half the width with a radius one pixel less,
            // whatever roundPixels is; the stroke spreads half its width to each side of that
            // circle.
            canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, ((canvas.getWidth() / 2) - 1), borderPaint);
        }

        return output;
    }


    //缩放到指定宽高
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        // Scales each axis on its own to exactly w x h, so the aspect ratio can change (200x100 to
        // 100x100 uses scales 0.5 and 1.0); null or recycled input gives null.
        Bitmap b = null;
        if (bitmap == null || bitmap.isRecycled()) return b;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        b = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return b;
    }

    /**
     * Same scaling as scaleBitmap, but without the null or recycled check.
     */
    public static Bitmap scaleBitmapExact(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Scales to a diameter x diameter square, then masks it with a rounded rectangle over the
     * whole square and paints with SRC_IN.
     */
    public static Bitmap circleCrop(Bitmap bitmap, int diameter) {

        bitmap = scaleBitmapExact(bitmap, diameter, diameter);


        Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);

        final Paint paint = new Paint();
        int left = 0, right = 0, top = 0, bottom = 0;
        int width, height;

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // After the exact scale, width equals height, so this branch runs with top 0 and the full
        // square as source rect.
        if (width <= height) {
            top = height - width;
            bottom = width;
            left = 0;
            right = width;
            height = width;
        } else {
            float clip = (width - height);
            left = (int) clip;
            right = height;
            top = 0;
            bottom = height;
        }


        final Rect src = new Rect(left, top, right, bottom);
        final RectF rectF = new RectF(src);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        // sqrt(2·d²)/2 is about 0.707·d, more than half the side (d = 100 gives 70); Android's
        // drawing clamps corner radii to half the side, so the mask is a circle.
        float roundPixels = (int) (Math.sqrt(height * height * 2.0) / 2d);
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // src serves as both source and destination, so pixels copy 1:1 under the mask.
        canvas.drawBitmap(bitmap, src, src, paint);
        return target;
    }

    public static Bitmap decodeScaledFile(String filePath, int reqWidth,
                                          int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int width = options.outWidth;
        int height = options.outHeight;
        // Takes the larger rounded ratio so both sides aim to fit the request: 4000x3000 for
        // 1000x1000 gives round(4.0)=4. Rounding rather than ceiling means a ratio of 1.4 becomes
        // 1, and that image is decoded at full size.
        if (height > reqHeight || width > reqWidth) {

            // 取宽高比例中较大者作为inSampleSize值
            float widthRate = width * 1.0f / reqWidth;
            float heightRate = height * 1.0f / reqHeight;
            options.inSampleSize = Math
                    .round(widthRate > heightRate ? widthRate : heightRate);

        }
        // 使用计算得到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Masks the whole bitmap with corner radius half its width, so a square input becomes a circle
     * and a non-square one gets rounded ends; any exception returns the input unchanged.
     */
    public static Bitmap toCircle(Bitmap bitmap) {

        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(dst);

            float roundPixels = bitmap.getWidth() / 2;

            paint.setAntiAlias(true);

            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), src, paint);
            bitmap = output;
        } catch (Exception ex) {

        }
        return bitmap;
    }


    /**
     * 图片质量压缩
     */
    public static Bitmap compressQuality(Bitmap image, int quality) {
        // JPEG round trip at the given quality (0 to 100), producing a new lossy bitmap without
        // alpha. The input is not recycled. Null or recycled input, or any exception, gives null.
        if (image == null || image.isRecycled()) return null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            return BitmapFactory.decodeStream(isBm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 截图
     */
    public static Bitmap captureView(View view) {
        // UNSPECIFIED specs let the view take its wanted size whatever its parent; a failed
        // measure returns null.
        if (view == null) return null;
        Bitmap bitmap = null;
        try {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
        // Lays the view out at the origin at its measured size so the drawing cache has bounds to
        // render.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, which the view replaces or frees
        // when the cache is rebuilt or destroyed; copy it to keep it.
        bitmap = view.getDrawingCache();
        return bitmap;
    }

}
