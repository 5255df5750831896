/*
 * Holder for one nullable Float kept in a public field.
 */
package com.mivaro.allpersonlive.logic.values;

public class FloatValue {
    public Float floatValue;
}
