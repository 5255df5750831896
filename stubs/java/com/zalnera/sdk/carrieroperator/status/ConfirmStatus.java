package com.zalnera.sdk.carrieroperator.status;

/**
 * Stand-in for the carrier SDK's confirmation status (not available).
 */
public class ConfirmStatus {

    protected String tipText;

    public String getTipText() {
        return tipText;
    }
}
