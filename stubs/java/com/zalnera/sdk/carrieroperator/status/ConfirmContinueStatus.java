package com.zalnera.sdk.carrieroperator.status;

/**
 * Stand-in for the carrier SDK's "go ahead" status (not available): the bitrate to play and the
 * icon of the ordered carrier plan (0 = none ordered).
 */
public class ConfirmContinueStatus extends ConfirmStatus {

    public int bitStream;
    public int carrierIcon;

    public ConfirmContinueStatus(int bitStream, int carrierIcon) {
        this.bitStream = bitStream;
        this.carrierIcon = carrierIcon;
    }
}
