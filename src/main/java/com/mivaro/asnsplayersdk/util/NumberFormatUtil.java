/*
 * Parses a decimal string to int and returns 0 on any failure: "12" gives 12, while "12a", null or
 * an overflowing value give 0.
 */
package com.mivaro.asnsplayersdk.util;

/**
 * 将字符串转换为int类型
 */

public class NumberFormatUtil {
    /**
     * 将字符串转为int
     *
     * @param intStr 数字字符串
     * @return int结果
     */
    public static int String2Int(String intStr) {
        int result = 0;
        try {
            result = Integer.valueOf(intStr);
        } catch (Exception e) {
        }
        return result;
    }
}
