/*
 * Carries one match value, a charge flag kept as a raw string.
 */
package com.mivaro.allpersonlive.entity.result.bean;

public class MatchInfo {
    private String chargeFlag;

    public String getChargeFlag() {
        return chargeFlag;
    }

    public void setChargeFlag(String chargeFlag) {
        this.chargeFlag = chargeFlag;
    }
}
