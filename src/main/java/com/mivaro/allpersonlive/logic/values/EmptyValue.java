/*
 * Holder type with no fields, for a result that carries no value.
 */
package com.mivaro.allpersonlive.logic.values;

public class EmptyValue {
}
