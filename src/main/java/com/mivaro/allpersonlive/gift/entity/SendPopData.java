/*
 * Immutable key description with both fields final and set in the constructor; number has meaning
 * only for digit keys.
 */
package com.mivaro.allpersonlive.gift.entity;

/**
 * One key of the custom-number keypad: type 0 a digit, 2 delete, 3 send.
 */
public class SendPopData {

    private final int number;
    private final int type;

    public SendPopData(int number, int type) {
        this.number = number;
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }
}
