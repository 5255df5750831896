package com.zalnera.sdk.carrieroperator.model;

import android.content.Context;

import com.zalnera.sdk.carrieroperator.ConfirmType;
import com.zalnera.sdk.carrieroperator.PlayType;
import com.zalnera.sdk.carrieroperator.SourceType;
import com.zalnera.sdk.carrieroperator.StatusCallback;

/**
 * Stand-in for the carrier SDK's confirmation request (not available): keeps the requested bitrate.
 */
public class CarrierParams {

    public final int ft;

    public CarrierParams(Context context, SourceType sourceType, boolean isDownload, StatusCallback callback,
                         int ft, int[] bitStreams, ConfirmType confirmType, boolean isSwitchStream,
                         PlayType playType) {
        this.ft = ft;
    }
}
