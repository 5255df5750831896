// Stub: the maker's sports utils, string helper. format gives a file-safe name for a text (its MD5 in hex,
// "" for null or blank): the gift code uses it as the name of a download's zip and folder.
package com.pp.sports.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class StringUtil {

    public static String format(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "";
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.trim().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return "";
        }
    }
}
