/*
 * Extends raw LiveBaseResult, so data is Object; callers use isSuccess.
 */
package com.mivaro.allpersonlive.entity.result;

public class MatchSwitchResult extends LiveBaseResult{
}
