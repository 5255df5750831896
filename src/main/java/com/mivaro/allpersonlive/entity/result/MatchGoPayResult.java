/*
 * Data is one Float value rather than a bean object.
 */
package com.mivaro.allpersonlive.entity.result;

public class MatchGoPayResult extends LiveBaseResult<Float> {

}
