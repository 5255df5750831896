/*
 * Declares an empty public class with no fields or methods.
 */
package com.mivaro.allpersonlive.gift.asset;

public class AssetPlaceholder {
}
