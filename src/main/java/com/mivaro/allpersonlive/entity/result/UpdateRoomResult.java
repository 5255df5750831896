/*
 * Reply type for UpdateRoomParam; success is read through isSuccess.
 */
package com.mivaro.allpersonlive.entity.result;

public class UpdateRoomResult extends LiveBaseResult {

}
