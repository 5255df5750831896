// Stub: the maker's common module, emoji text. The emoji panel (CustomEmotionWidget) inserts Unicode emoji, which
// TextViews draw themselves, so the text is returned as a spannable as it is.
package com.mivaro.sports.modulepublic.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

public class EmotionUtils {

    public static SpannableStringBuilder createImageSpannable(Context context, int size, String text) {
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    public static SpannableStringBuilder parseEmotionText(Context context, int size, String text) {
        return createImageSpannable(context, size, text);
    }
}
