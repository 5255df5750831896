/*
 * Parses decimal strings to int or long and returns 0 for null, non-numeric or out-of-range input
 * instead of throwing.
 */
package com.mivaro.allpersonlive.common;

public class NumberParser {

    public static int parseIntOrZero(String num) {
        int n = 0;
        try {
            n = Integer.valueOf(num);
        } catch (Exception e) {
        }
        return n;
    }

    public static long parseLongOrZero(String num) {
        long n = 0L;
        try {
            n = Long.valueOf(num);
        } catch (Exception e) {
        }
        return n;
    }
}
