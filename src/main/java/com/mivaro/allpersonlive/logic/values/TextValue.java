/*
 * Holder for one String in a public field, null until assigned.
 */
package com.mivaro.allpersonlive.logic.values;

public class TextValue {
    public String text;
}
