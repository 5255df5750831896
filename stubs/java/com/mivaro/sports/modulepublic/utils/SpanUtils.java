// Stub: the maker's common module, comment text with emoji (hands on to EmotionUtils).
package com.mivaro.sports.modulepublic.utils;

import android.content.Context;

public class SpanUtils {

    public static CharSequence buildSpannable(Context context, int size, String text) {
        return EmotionUtils.parseEmotionText(context, size, text);
    }
}
