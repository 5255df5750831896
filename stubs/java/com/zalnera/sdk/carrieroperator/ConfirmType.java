package com.zalnera.sdk.carrieroperator;

/**
 * Stand-in for the carrier SDK's confirmation kinds (not available).
 */
public enum ConfirmType {
    SESSION, BIT_STREAM
}
