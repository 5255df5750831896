/*
 * Holds two static flags for hiding ordinary and special gifts; isAnySelected reports whether
 * either is on.
 */
package com.mivaro.allpersonlive.gift.popup;

/**
 * @des 礼物隐藏选择
 */

public class GiftHideSelection {
    /**
     * 隐藏普通礼物
     */
    public static boolean giftSelected = false;

    /**
     * 隐藏专属礼物
     */
    public static boolean specialSelected = false;

    public static boolean isAnySelected() {
        return giftSelected || specialSelected;
    }
}
