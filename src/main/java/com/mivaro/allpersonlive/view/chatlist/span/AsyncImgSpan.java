/*
 * Inline image span that shows a cached bitmap or a placeholder at once, then swaps in a bitmap
 * loaded with Glide once attach gives it a host view. Every span draws through one
 * ForwardingDrawable whose delegate changes, so the span keeps the same drawable object while its
 * image changes. Spans come from AsyncImgSpanFactory, which keeps loaded drawables by url so that
 * later spans for the same url start with the bitmap and skip the download. detach clears the
 * redraw callback and cancels any pending load.
 */
package com.mivaro.allpersonlive.view.chatlist.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

public class AsyncImgSpan extends DynamicDrawableSpan {

    /**
     * Always returned by getDrawable. It holds the placeholder or bitmap as its delegate, and its
     * bounds fix the span's size at width by height.
     */
    private ForwardingDrawable forwardingDrawable;
    private int width;
    private int height;
    private BitmapDrawable bitmapDrawable;
    private AsyncImgSpanFactory asyncImgSpanFactory;

    private Drawable placeHolder;

    private View attachedView;

    private String url;

    private Disposable disposable;

    private AsyncImgSpan(String url, int width, int height, Drawable placeHolder) {
        this(url, null, width, height, placeHolder);
    }


    private AsyncImgSpan(String url, BitmapDrawable bitmapDrawable, int width, int height, Drawable placeHolder) {
        this.bitmapDrawable = bitmapDrawable;
        this.placeHolder = placeHolder;
        this.width = width;
        this.height = height;
        // A cached bitmap wins over the placeholder. The bounds set here are only on the wrapper,
        // because the wrapper does not pass bounds on to its delegate.
        Drawable forwardingTarget = bitmapDrawable != null ? bitmapDrawable : placeHolder;
        forwardingDrawable = new ForwardingDrawable(forwardingTarget);
        forwardingDrawable.setBounds(0, 0, width, height);
        this.url = url;
    }

    /**
     * The view becomes the drawable's callback, so the invalidate raised when the delegate changes
     * redraws that view. Any earlier load is disposed first, so a second attach never leaves two
     * loads running.
     */
    public void attach(View view) {
        this.attachedView = view;
        forwardingDrawable.setCallback(view);
        if (disposable != null) {
            disposable.dispose();
        }
        if (bitmapDrawable != null) {
            forwardingDrawable.setCurrentDelegate(bitmapDrawable);
        } else {
            // getBitmapFromNet blocks, so it runs on the io scheduler, and the result is delivered
            // on the main thread where the drawable is swapped.
            disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                    Bitmap bitmap = getBitmapFromNet(view.getContext(), url, width, height);
                    if (null != bitmap) {
                        e.onNext(bitmap);
                        e.onComplete();
                    } else {
                        // A null bitmap is turned into an error that is only printed, so the
                        // placeholder stays visible.
                        e.onError(new Throwable("bitmap dl error!"));
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(), bitmap);
                    // The bitmap drawable needs its own bounds because the wrapper draws the
                    // delegate with the delegate's bounds.
                    bitmapDrawable.setBounds(0, 0, width, height);
                    if (asyncImgSpanFactory != null) {
                        // Caching the drawable lets the factory's create hand the bitmap directly
                        // to later spans for the same url.
                        asyncImgSpanFactory.drawableMap.put(url, bitmapDrawable);
                    }
                    forwardingDrawable.setCurrentDelegate(bitmapDrawable);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
    }

    public void detach() {
        this.attachedView = null;
        forwardingDrawable.setCallback(null);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Metrics are set so the line height equals the image height. For example, an image 40 high
     * with a font 20 high gives ascent and top of -(20+5) = -25, and descent and bottom of 20-5 =
     * 15, which spans 40. The advance is the drawable's right bound, that is width.
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // centre the image vertically around the text line
            fm.ascent = -(drHeight / 2 + fontHeight / 4);
            fm.top = fm.ascent;
            fm.bottom = drHeight / 2 - fontHeight / 4;
            fm.descent = fm.bottom;


        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // align the drawable's centre with the centre of the text
        int transy = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, transy);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return forwardingDrawable;
    }

    /**
     * Blocks until Glide finishes, centre-cropping to the requested size. It returns null if
     * loading throws.
     */
    public Bitmap getBitmapFromNet(Context context, String url, int width, int height) {

        width = checkImageSize(width);
        height = checkImageSize(height);

        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context).load(url)
                    .asBitmap()
                    .centerCrop()
                    .into(width, height).get();

        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
        return bitmap;
    }

    private int checkImageSize(int size){
        // A size of zero or less falls back to 150 pixels, so Glide always gets a positive target.
        return size <= 0 ? 150 : size;
    }

    /**
     * Creates spans that share one url-keyed drawable map, which each span's attach fills.
     */
    public static class AsyncImgSpanFactory {

        private Map<String,BitmapDrawable> drawableMap = new HashMap<>();

        public AsyncImgSpan create(String url, int width, int height, Drawable placeHolder) {
            AsyncImgSpan asyncImgSpan;
            BitmapDrawable bitmapDrawable = drawableMap.get(url);
            // A cached entry whose bitmap has been recycled is ignored, so the new span shows the
            // placeholder and loads again.
            if (bitmapDrawable != null && !bitmapDrawable.getBitmap().isRecycled()) {
                asyncImgSpan = new AsyncImgSpan(url, bitmapDrawable, width, height, placeHolder);
            } else {
                asyncImgSpan = new AsyncImgSpan(url, width, height, placeHolder);
            }

            // The back reference is set after construction so the span's attach can store its
            // loaded drawable in this factory's map.
            asyncImgSpan.asyncImgSpanFactory = this;

            return asyncImgSpan;
        }
    }

}
