/*
 * Declares an empty public class with no fields or methods.
 */
package com.mivaro.allpersonlive.logic.adapter;

public class EmptyPlaceholder {
}
