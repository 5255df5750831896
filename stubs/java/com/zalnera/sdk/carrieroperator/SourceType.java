package com.zalnera.sdk.carrieroperator;

/**
 * Stand-in for the carrier SDK's source kinds (not available).
 */
public enum SourceType {
    play
}
