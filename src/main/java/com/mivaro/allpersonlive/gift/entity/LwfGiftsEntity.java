/*
 * Mutable entry with setters only. itemType holds the gift id and giftNum the count; neither is
 * checked here, so a zero or negative count passes through unchanged.
 */
package com.mivaro.allpersonlive.gift.entity;

/**
 * A gift waiting for its full-screen effect: the gift id, the sender's name and the count.
 */
public class LwfGiftsEntity {

    private int itemType;
    private String userName;
    private int giftNum;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
