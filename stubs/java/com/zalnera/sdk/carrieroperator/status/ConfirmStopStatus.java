package com.zalnera.sdk.carrieroperator.status;

/**
 * Stand-in for the carrier SDK's "stop playback" status (not available; the stand-in SDK never stops).
 */
public class ConfirmStopStatus extends ConfirmStatus {
}
