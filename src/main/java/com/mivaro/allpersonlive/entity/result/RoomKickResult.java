/*
 * Untyped LiveBaseResult reply; isSuccess tells whether retCode is "0".
 */
package com.mivaro.allpersonlive.entity.result;

public class RoomKickResult extends LiveBaseResult {
}
