/*
 * Builds one SpannableStringBuilder by appending text pieces in turn, each with the spans that
 * style just that piece. getRange reads the builder's current length as the piece's start, so it
 * has to run before the append, as every method here does. Most append methods skip null or empty
 * text and return this for chaining. SPAN_EXCLUSIVE_EXCLUSIVE keeps later appended text from
 * picking up an earlier piece's style.
 */
package com.mivaro.allpersonlive.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LocaleSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * SpannableString构造器，将任何类型的Span可以修饰的CharSequence加入其中,直接获取SpannableStringBuilder即可使用
 */

public class SpanTextBuilder {

    /**
     * Shared by all methods and handed out as-is by getBuilder, so later appends or clear also
     * change a builder a caller already holds.
     */
    private SpannableStringBuilder builder;

    /**
     * With "abc" already built, appending "de" gives 3..5; null or empty text gives 0..0 whatever
     * the current length.
     */
    private Range getRange(CharSequence text) {
        Range range;
        if (TextUtils.isEmpty(text)) {
            range = new Range(0, 0);
        } else {
            int start = builder.toString().length();
            int end = start + text.length();
            range = new Range(start, end);
        }
        return range;
    }

    public SpanTextBuilder() {
        builder = new SpannableStringBuilder("");
    }

    /**
     * 添加下划线
     */
    public SpanTextBuilder appendUnderline(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new UnderlineSpan());
        }
        return this;
    }

    /**
     * 添加带颜色的下划线
     */
    public SpanTextBuilder appendUnderlineColored(CharSequence text, int color) {
        Range range = getRange(text);
        builder.append(text);
        builder.setSpan(new UnderlineSpan(), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 普通文本
     */
    public SpanTextBuilder appendPlain(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            // A null span makes appendSpan only append the text.
            appendSpan(text, null);
        }
        return this;
    }

    /**
     * 添加行首符
     *
     * @param gapWidth 行首符与文本之间的间距
     * @param color    行首符的颜色
     */
    public SpanTextBuilder appendBullet(CharSequence text, int gapWidth, int color) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new BulletSpan(gapWidth, color));
        }
        return this;
    }


    /**
     * 添加引用块，在段落前有一个引用块
     *
     * @param color 引用块竖线的颜色
     */
    public SpanTextBuilder appendQuote(CharSequence text, int color) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new QuoteSpan(color));
        }
        return this;
    }

    /**
     * 相对大小
     *
     * @param proportion 是一个float参数，设定相对于默认字体的倍数，1表示默认字体大小
     */
    public SpanTextBuilder appendRelativeSize(CharSequence text, float proportion) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new RelativeSizeSpan(proportion));
        }
        return this;
    }

    /**
     * 超链接文本
     */
    public SpanTextBuilder appendUrl(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            // The displayed text doubles as the URL that is opened on click.
            appendSpan(text, new URLSpan(String.valueOf(text)));
        }
        return this;
    }


    /**
     * 设置文本对齐方式
     */
    public SpanTextBuilder appendAlignment(CharSequence text, Layout.Alignment alignment) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new AlignmentSpan.Standard(alignment));
        }
        return this;
    }

    /**
     * 文本删除线
     */
    public SpanTextBuilder appendStrikethrough(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new StrikethroughSpan());
        }
        return this;
    }

    /**
     * 背景颜色
     */
    public SpanTextBuilder appendBackgroundColor(CharSequence text, int color) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new BackgroundColorSpan(color));
        }
        return this;
    }

    /**
     * 添加模糊文本，BlurMaskFilter这个对象可以设置一个模版，它会自动的把输入的图形变成模版形状，再把模版图和原图像结合生成非常酷的效果图。
     */
    public SpanTextBuilder appendBlur(CharSequence text, float radius,
                                      BlurMaskFilter.Blur style) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new MaskFilterSpan(new BlurMaskFilter(radius, style)));
        }
        return this;
    }

    /**
     * 下标，和上标相反，略微低于正常文本方向
     */
    public SpanTextBuilder appendSubscript(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new SubscriptSpan());
        }
        return this;
    }

    /**
     * 上标，和下标相反，略微高于正常文本方向
     */
    public SpanTextBuilder appendSuperscript(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new SuperscriptSpan());
        }
        return this;
    }

    /**
     * 仅仅设置字体
     */
    public SpanTextBuilder appendStyle(CharSequence text, int style) {
        // style is a Typeface style constant such as Typeface.BOLD or Typeface.ITALIC.
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new StyleSpan(style));
        }
        return this;
    }

    /**
     * 添加带颜色的文本
     */
    public SpanTextBuilder appendStyledColor(CharSequence text, int color,
                                             int style) {
        // Gives the same result as appendColorRange: a StyleSpan and a ForegroundColorSpan over
        // the same piece.
        if (!TextUtils.isEmpty(text)) {
            StyleSpan styleSpan = new StyleSpan(style);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            Range range = getRange(text);
            builder.append(text);
            builder.setSpan(styleSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * 绝对大小
     *
     * @param devicePixels 字体大小
     * @param dip          为true时大小单位为dip，否则为px
     */
    public SpanTextBuilder appendAbsoluteSize(CharSequence text,
                                              int devicePixels, boolean dip) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new AbsoluteSizeSpan(devicePixels, dip));
        }
        return this;
    }

    /**
     * 相对比例大小
     *
     * @param proportion 相对于当前大小的相对倍数
     */
    public SpanTextBuilder appendRelativeScale(CharSequence text, float proportion) {
        // Builds the same RelativeSizeSpan as appendRelativeSize; 1.5 draws the piece at one and a
        // half times the surrounding size.
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new RelativeSizeSpan(proportion));
        }
        return this;
    }

    /**
     * TextAppearanceSpan样式包装类
     *
     * @param appearance 样式的资源ID
     */
    public SpanTextBuilder appendTextAppearance(CharSequence text,
                                                Context context, int appearance) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new TextAppearanceSpan(context, appearance));
        }
        return this;
    }

    /**
     * 语言差异样式（本地化字体样式）
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public SpanTextBuilder appendLocale(CharSequence text, Locale locale) {
        // TargetApi only silences lint; LocaleSpan exists from API 17, so callers must check the
        // platform version first.
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new LocaleSpan(locale));
        }
        return this;
    }

    /**
     * 横行缩放比例
     *
     * @param proportion 相对比例
     */
    public SpanTextBuilder appendScaleX(CharSequence text, float proportion) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new ScaleXSpan(proportion));
        }
        return this;
    }

    /**
     * 字体样式
     */
    public SpanTextBuilder appendTypeface(CharSequence text, String family) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new TypefaceSpan(family));
        }
        return this;
    }

    /**
     * 添加图片，文本实际长度要大于图片长度
     */
    public SpanTextBuilder appendImage(CharSequence text, Context context, int id) {
        // A resource id of 0 or below skips the whole piece, text included; the image is drawn in
        // place of the piece's characters.
        if (id > 0 && !TextUtils.isEmpty(text)) {
            appendSpan(text, new ImageSpan(context, id));
        }
        return this;
    }

    /**
     * 添加图片，文本实际长度要大于图片长度
     */
    public SpanTextBuilder appendImageUri(CharSequence text, Context context, String uri) {
        if (!TextUtils.isEmpty(text)) {
            // The ImageSpan loads its drawable from the parsed uri when it is drawn.
            ImageSpan span = new ImageSpan(context, Uri.parse(uri));
            Log.i("ss", "drawImageSpan_______________________________________span.getDrawable:" + span.getDrawable());
            appendSpan(text, span);
        }
        return this;
    }

    /**
     * 添加图片，文本实际长度要大于图片长度
     */
    public SpanTextBuilder appendDrawableSpan(CharSequence text, DynamicDrawableSpan span) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, span);
        }
        return this;
    }

    /**
     * 设置文本颜色
     */
    public SpanTextBuilder appendColor(CharSequence text, int color) {
        if (!TextUtils.isEmpty(text)) {
            appendSpan(text, new ForegroundColorSpan(color));
        }
        return this;
    }

    /**
     * 设置文本颜色和加粗显示等
     */
    public SpanTextBuilder appendColorRange(CharSequence text, int color, int style) {
        if (!TextUtils.isEmpty(text)) {
            appendStyledSpan(text, new ForegroundColorSpan(color), style);
        }
        return this;
    }


    /**
     * 设置点击事件
     */
    public SpanTextBuilder appendClickable(TransparentClickSpan clickable) {

        // Covers everything appended so far, 0..length, not only the last piece; later appends
        // fall outside because the span end is exclusive.
        return applyClickable(clickable, 0, builder.length());
    }


    public SpanTextBuilder applyClickable(TransparentClickSpan clickable, int start, int end) {

        // INCLUSIVE_EXCLUSIVE makes text inserted at start join the span, while text appended at
        // end does not; start and end must lie within 0..length or setSpan throws.
        builder.setSpan(clickable, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return this;
    }

    /**
     * No empty-text check of its own; the append methods filter empty text first. Setting a span
     * object that is already attached moves it, so a span instance reused for a second piece
     * styles only the last one.
     */
    public void appendSpan(CharSequence text, Object span) {
        Range range = getRange(text);
        builder.append(text);
        if (span != null) {
            builder.setSpan(span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The style span is added only when span is non-null. A null span leaves the text unstyled.
     */
    public void appendStyledSpan(CharSequence text, Object span, int style) {
        Range range = getRange(text);
        builder.append(text);
        if (span != null) {
            StyleSpan styleSpan = new StyleSpan(style);
            builder.setSpan(span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(styleSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }

    /**
     * Every span returned by spanBuilder is attached over the same range as the appended text.
     */
    public SpanTextBuilder appendSpans(CharSequence text, SpanBuilder spanBuilder) {
        Range range = getRange(text);
        builder.append(text);
        for (Object span : spanBuilder.getSpans()) {
            builder.setSpan(span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Empties the text of the same builder object, so a builder already returned by getBuilder
     * changes too, and later pieces start again at offset 0.
     */
    public void clear() {
        if (builder != null) {
            builder.clear();
        }
    }

    /*
     * 自定义clickable
     */
    public static class TransparentClickSpan extends ClickableSpan {

        /**
         * ClickableSpan whose empty updateDrawState leaves the text's colour and underline
         * unchanged instead of applying link styling; the context is kept only to resolve the
         * transparent colour.
         */
        private Context context;

        public TransparentClickSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }

        /**
         * Only clears the press highlight by making the TextView's highlight colour transparent;
         * the widget must be a TextView or the cast throws.
         */
        @Override
        public void onClick(View widget) {
            ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }


}
