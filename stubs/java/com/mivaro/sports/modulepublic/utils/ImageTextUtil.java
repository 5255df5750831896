// Stub: the maker's common module, chat text with emoji (hands on to EmotionUtils).
package com.mivaro.sports.modulepublic.utils;

import android.content.Context;

public class ImageTextUtil {

    public static CharSequence buildImageText(Context context, int size, String text) {
        return EmotionUtils.parseEmotionText(context, size, text);
    }
}
