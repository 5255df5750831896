/*
 * Raw LiveBaseResult subclass: no typed payload, only the inherited data and success check.
 */
package com.mivaro.allpersonlive.entity.result;

public class MatchTypeResult extends LiveBaseResult{

}
