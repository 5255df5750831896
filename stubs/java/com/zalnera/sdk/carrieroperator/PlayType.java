package com.zalnera.sdk.carrieroperator;

/**
 * Stand-in for the carrier SDK's play kinds (not available).
 */
public enum PlayType {
    VIDEO
}
