// Stub: the maker's sports utils, string helper: the text trimmed, "" for null.
package com.pp.sports.utils;

public class StringUtil {

    public static String format(String text) {
        return text == null ? "" : text.trim();
    }
}
