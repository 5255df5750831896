package com.mivaro.allpersonlive.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.os.Build;
import android.text.Layout;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Collects span objects in the order they are added; it does not attach them to any text, so the
 * caller must apply each one to a range. Each add call creates a new span instance, and duplicates
 * are kept.
 */
public class SpanBuilder {
    private List<Object> spans;

    public SpanBuilder() {
        spans = new ArrayList<>();
    }

    /**
     * Underlines the text to which the span is attached.
     * @see UnderlineSpan
     */
    public SpanBuilder addUnderline() {
        UnderlineSpan span = new UnderlineSpan();
        spans.add(span);
        return this;
    }

    /**
     * Bullet list span
     * @param gapWidth The distance, in pixels, between the bullet and the text.
     * @param color the color of the bullet.
     * @see BulletSpan
     */
    public SpanBuilder addBullet(int gapWidth, int color) {
        // BulletSpan is a paragraph-level span, so it takes effect on whole lines rather than on
        // single characters in the range.
        BulletSpan span = new BulletSpan(gapWidth, color);
        spans.add(span);
        return this;
    }

    /**
     * Clickable text span
     * @param url The url string
     * @see URLSpan
     */
    public SpanBuilder addUrl(String url) {
        // The link only reacts to taps when the TextView uses a movement method such as
        // LinkMovementMethod.
        URLSpan span = new URLSpan(url);
        spans.add(span);
        return this;
    }

    /**
     * Adds leading margins and draws a line to simulate block quotes.
     * @param color the color of the vertical line
     * @see QuoteSpan
     */
    public SpanBuilder addQuote(int color) {
        QuoteSpan span = new QuoteSpan(color);
        spans.add(span);
        return this;
    }

    /**
     * Sets the alignment of the paragraph.
     * @param align the paragraph's alignment
     * @see AlignmentSpan.Standard
     */
    public SpanBuilder addAlignment(Layout.Alignment align) {
        // Paragraph-level span: the alignment applies to entire paragraphs covered by the range.
        AlignmentSpan.Standard span = new AlignmentSpan.Standard(align);
        spans.add(span);
        return this;
    }

    /**
     * Span that strikes through the text to which it is attached to.
     * @see StrikethroughSpan
     */
    public SpanBuilder addStrikethrough() {
        StrikethroughSpan span = new StrikethroughSpan();
        spans.add(span);
        return this;
    }

    /**
     * Paints a given color to the background of a span.
     * @param color the background color
     * @see BackgroundColorSpan
     */
    public SpanBuilder addBackgroundColor(int color) {
        BackgroundColorSpan span = new BackgroundColorSpan(color);
        spans.add(span);
        return this;
    }

    /**
     * Blur span
     * @param radius blur radius of the {@link BlurMaskFilter}
     * @param style blur style of the {@link BlurMaskFilter}
     * @see MaskFilterSpan
     */
    public SpanBuilder addBlurMask(float radius, BlurMaskFilter.Blur style) {
        // A new BlurMaskFilter is built on every call; filters are not shared between spans.
        MaskFilterSpan span = new MaskFilterSpan(new BlurMaskFilter(radius, style));
        spans.add(span);
        return this;
    }

    /**
     * Moves the text down to the subscript position.
     * @see SubscriptSpan
     */
    public SpanBuilder addSubscript() {
        SubscriptSpan span = new SubscriptSpan();
        spans.add(span);
        return this;
    }

    /**
     * Moves the text up to the superscript position.
     * @see SuperscriptSpan
     */
    public SpanBuilder addSuperscript() {
        SuperscriptSpan span = new SuperscriptSpan();
        spans.add(span);
        return this;
    }

    /**
     * Bold, Italic, etc.
     * @param style bold, italic, etc. style
     * @see StyleSpan
     */
    public SpanBuilder addStyle(int style) {
        // style takes Typeface constants, e.g. Typeface.BOLD or Typeface.BOLD_ITALIC.
        StyleSpan span = new StyleSpan(style);
        spans.add(span);
        return this;
    }

    /**
     * Sets the locale of the text.
     * @param locale locale of the text
     * @see LocaleSpan
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public SpanBuilder addLocale(Locale locale) {
        // TargetApi only silences lint. LocaleSpan needs API 17, so callers must check
        // Build.VERSION.SDK_INT themselves before calling this.
        LocaleSpan span = new LocaleSpan(locale);
        spans.add(span);
        return this;
    }

    /**
     * Changes the horizontal scale of a section of text.
     * This will cause the text to appear more condensed or expanded, depending on the proportion set.
     * @param proportion The horizontal scale of the text that will be applied.
     *                      1 is normal. 0.5 is half width, 2 is double width, etc.
     * @see ScaleXSpan
     */
    public SpanBuilder addScaleX(float proportion) {
        ScaleXSpan span = new ScaleXSpan(proportion);
        spans.add(span);
        return this;
    }

    /**
     * Scales the size of the text the object is attached to relative to the current text size.
     * @param proportion The proportion to scale the text.
     *                  1.0f keeps the text's original size. 0.5f is half the text size. Etc.
     * @see RelativeSizeSpan
     */
    public SpanBuilder addRelativeSize(float proportion) {
        RelativeSizeSpan span = new RelativeSizeSpan(proportion);
        spans.add(span);
        return this;
    }

    /**
     * Scales the size of the text the object is attached to to an absolute value.
     * @param size The absolute size of the text.
     * @param dip If true, the size has been specified in density-independent pixels;
     *          if false, it has been specified in physical pixels.
     * @see AbsoluteSizeSpan
     */
    public SpanBuilder addAbsoluteSize(int size, boolean dip) {
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size, dip);
        spans.add(span);
        return this;
    }

    /**
     * Sets the text appearance from a style resource.
     * @param appearance A style resource describing the text appearance to use for the spanned text.
     * @see TextAppearanceSpan
     */
    public SpanBuilder addTextAppearance(Context context, int appearance) {
        // The text appearance attributes are read from the style resource through this context
        // when the span is created.
        TextAppearanceSpan span = new TextAppearanceSpan(context, appearance);
        spans.add(span);
        return this;
    }

    /**
     * Replaces the font family of the text to which the span is attached to.
     * @param family The font family for this typeface.  Examples include
     *              "monospace", "serif", and "sans-serif".
     * @see TypefaceSpan
     */
    public SpanBuilder addTypeface(String family) {
        TypefaceSpan span = new TypefaceSpan(family);
        spans.add(span);
        return this;
    }

    /**
     * Replaces the text with a drawable resource.
     * @param context context
     * @param resourceId drawable resource id
     * @see ImageSpan
     */
    public SpanBuilder addImage(Context context, int resourceId) {
        // The image replaces the characters in its range instead of styling them. The drawable is
        // resolved through the given context.
        ImageSpan span = new ImageSpan(context, resourceId);
        spans.add(span);
        return this;
    }

    /**
     *  A span that changes the foreground color of the text to which it is attached.
     * @param color the color of the text
     * @see ForegroundColorSpan
     */
    public SpanBuilder addForegroundColor(int color) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spans.add(span);
        return this;
    }

    /**
     *  A custom span
     * @param span custom span
     */
    public SpanBuilder addSpan(Object span) {
        // The type is not checked. Any object, including null, is stored and handed back by
        // getSpans.
        spans.add(span);
        return this;
    }

    /**
     * Returns the live list, not a copy. Later add calls also change a list already handed out. If
     * the same span objects are attached to a second range of one Spannable, they move there.
     */
    public List<Object> getSpans() {
        return spans;
    }

}
