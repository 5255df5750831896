/*
 * Raw LiveBaseResult with no typed data; the outcome is read through isSuccess.
 */
package com.mivaro.allpersonlive.entity.result;

public class RoomDenyResult extends LiveBaseResult {
}
