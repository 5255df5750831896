/*
 * Lets an ordinary View appear inline in text as a span. getDrawable renders the view into a
 * bitmap, measuring it to the given width and height, and caches the result as a BitmapDrawable.
 * draw paints that cached drawable centered vertically in the line, and the cache is rebuilt only
 * when no drawable exists yet or its bitmap is null or recycled.
 */
package com.mivaro.allpersonlive.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

public class ViewDrawableSpan extends DynamicDrawableSpan {

  /**
   * 对应View
   */
  private View view;
  /**
   * View宽
   */
  private int width;
  /**
   * View高
   */
  private int height;
  /**
   * View对应的Drawable
   */
  private Drawable drawable;

  /**
   * 带参构造函数
   * @param view 对应View
   * @param width    View宽
   * @param height    View高
   */
  public ViewDrawableSpan(View view, int width, int height) {
    this.view = view;
    this.width = width;
    this.height = height;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text,
                   int start, int end, float x,
                   int top, int y, int bottom, Paint paint) {
    Drawable b = getDrawable();
    canvas.save();
    // Centers vertically, e.g. top 0, bottom 60 and bounds height 40 give transY = (60 - 40) / 2 +
    // 0 = 10.
    int transY = ((bottom - top) - b.getBounds().height()) / 2 + top;
    canvas.translate(x, transY);
    b.draw(canvas);
    canvas.restore();
  }

  /**
   * 获取View对应Drawable
   * @return
   */
  @Override
  public Drawable getDrawable() {
    if (needsRebuild()) {
      view.destroyDrawingCache();
      //开启缓存Cache
      view.setDrawingCacheEnabled(true);
      //开始cache
      view.buildDrawingCache();
      //测量
      view.measure(toMeasureSpec(width), toMeasureSpec(height));
      //按测量的大小布局
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
      //cache转换成bitmap
      Bitmap bitmap = view.getDrawingCache();
      Drawable d = new BitmapDrawable(view.getContext().getResources(), bitmap);
      // Bounds use the requested width and height rather than the measured size, and
      // DynamicDrawableSpan takes the span's reported size from these bounds.
      d.setBounds(0, 0, width, height);
      drawable = d;
    }
    return drawable;
  }

  /**
   * True when nothing is cached yet or the cached bitmap is null or recycled, while a cached
   * drawable that is not a BitmapDrawable is always kept.
   */
  private boolean needsRebuild() {
    boolean rebuild = true;
    if (drawable != null) {
      rebuild = false;
      if (drawable instanceof BitmapDrawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
          rebuild = true;
        }
      }
    }
    return rebuild;
  }

  @SuppressLint("WrongConstant")
  private int toMeasureSpec(int length) {
    // A positive length becomes an EXACTLY spec, while zero or negative lets the view pick its own
    // size with UNSPECIFIED.
    int spec = length;

    if (spec > 0) {
      spec = View.MeasureSpec.makeMeasureSpec(spec, View.MeasureSpec.EXACTLY);
    } else {
      spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    return spec;
  }
}
