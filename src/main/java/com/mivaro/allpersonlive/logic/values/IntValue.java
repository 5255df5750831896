/*
 * Holder for one primitive int, which is zero until it is set.
 */
package com.mivaro.allpersonlive.logic.values;

public class IntValue {
    public int intValue;
}
