/*
 * Reply type for RoomSetAdminParam; raw LiveBaseResult, so data is untyped.
 */
package com.mivaro.allpersonlive.entity.result;

public class RoomSetAdminResult extends LiveBaseResult {

}
