package com.zalnera.sdk.carrieroperator;

import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;

/**
 * Stand-in for the carrier SDK's status callback (not available).
 */
public interface StatusCallback {

    void onStatusChanged(boolean fromUser, ConfirmStatus status);
}
