/*
 * Carries no typed payload; check isSuccess for the report outcome.
 */
package com.mivaro.allpersonlive.entity.result;

public class RoomReportResult extends LiveBaseResult {
}
