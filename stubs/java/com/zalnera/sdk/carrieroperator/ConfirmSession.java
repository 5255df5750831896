package com.zalnera.sdk.carrieroperator;

import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;

/**
 * Stand-in for the carrier SDK's pending confirmation (not available): holds its current status.
 */
public class ConfirmSession {

    private final ConfirmStatus currentStatus;

    public ConfirmSession(ConfirmStatus currentStatus) {
        this.currentStatus = currentStatus;
    }

    public ConfirmStatus getCurrentStatus() {
        return currentStatus;
    }
}
