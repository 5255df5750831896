/*
 * Helpers shared by chat row binders that append inline images to span text, one fetched by URL
 * through AsyncImgSpan behind a placeholder and one from a local drawable, plus default name and
 * text colors read by TextViewBinder.
 */
package com.mivaro.allpersonlive.view.chatlist.viewbinder.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.pp.sports.utils.ScaleUtil;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.common.SpanTextBuilder;
import com.mivaro.allpersonlive.view.CenterDrawableSpan;
import com.mivaro.allpersonlive.view.chatlist.span.AsyncImgSpan;

/**
 * 通用viewBinder
 */
public class CommonViewBinder {
    private Context context;
    private AsyncImgSpan.AsyncImgSpanFactory asyncImgSpanFactory;

    public CommonViewBinder(Context context) {
        this.context = context;
        asyncImgSpanFactory = new AsyncImgSpan.AsyncImgSpanFactory();
    }


    /**
     * size is in dp and becomes a square of dip2px(size) pixels, padded by a space on each side.
     */
    public void drawAsyncImage(SpanTextBuilder builder, String url, float size) {
        if (builder == null) {
            return;
        }
        int imgWidth = DensityUtil.dip2px(context, size);

        builder.appendPlain(" ");

        Drawable placeHolderDrawable = context.getResources().getDrawable(R.drawable.img_gift_normal);
        placeHolderDrawable.setBounds(0, 0, imgWidth, imgWidth);

        // A null url leaves just the two spaces.
        if (url != null) {
            builder.appendSpan(":", asyncImgSpanFactory.create(
                    url, imgWidth, imgWidth,
                    placeHolderDrawable));
        }

        builder.appendPlain(" ");
    }

    /**
     * 加载本地图片显示在textView内
     *
     * @param builder       被添加参数值
     * @param drawableResId 需要加载的图片 R.drawable.XXX
     * @param size          图片的大小
     */
    public void drawImg(SpanTextBuilder builder, int drawableResId, int size) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Width follows the drawable's shape at the scaled height: a 40 by 20 drawable gives a
        // ratio of 2.0, so a scaled size of 30 yields a 60 by 30 span.
        float aspectRatio = intrinsicWidth * 1f / intrinsicHeight;
        size = ScaleUtil.scale(size);
        int width = (int) (aspectRatio * size);
        builder.appendSpan(" ", new CenterDrawableSpan(drawable, width, size));
    }


    public int getNameColor() {
        return Color.BLACK;
    }

    /**
     * TextViewBinder passes this to Color.parseColor, so it must stay a parseable color string.
     */
    public String getDefColor() {
        return "#FFFFFF";
    }

}
