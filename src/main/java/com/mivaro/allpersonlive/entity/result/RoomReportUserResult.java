/*
 * Raw LiveBaseResult subclass; the reply's outcome is read with isSuccess.
 */
package com.mivaro.allpersonlive.entity.result;

public class RoomReportUserResult extends LiveBaseResult{

}
