/*
 * Reply type for SendMesParam; raw LiveBaseResult, so data is Object.
 */
package com.mivaro.allpersonlive.entity.result;

public class SendMesResult extends LiveBaseResult {
}
