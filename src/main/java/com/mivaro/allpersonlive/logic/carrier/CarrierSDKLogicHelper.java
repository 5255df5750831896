/*
 * Runs the carrier SDK confirm flow before playback or a stream switch, then hands the outcome to
 * a CarrierSDKLogicListener. doCarrierSessionOrBitStreamCofirm drops any earlier confirm session,
 * creates a new status callback, opens a session through CarrierSDK and feeds that session's
 * current status straight into the callback. The callback then does one of three things: it asks
 * the listener to show a choice dialog, or it removes the session and reports continue with the
 * SDK's play parameters, or it shows a stop tip. The sdk and callback fields are shared between
 * calls, so each call replaces the session of the call before it.
 */
package com.mivaro.allpersonlive.logic.carrier;

import android.content.Context;

import com.pp.sports.utils.LogUtils;
import com.pp.sports.utils.NetworkUtils;
import com.zalnera.sdk.carrieroperator.CarrierSDK;
import com.zalnera.sdk.carrieroperator.ConfirmSession;
import com.zalnera.sdk.carrieroperator.ConfirmType;
import com.zalnera.sdk.carrieroperator.PlayType;
import com.zalnera.sdk.carrieroperator.SourceType;
import com.zalnera.sdk.carrieroperator.StatusCallback;
import com.zalnera.sdk.carrieroperator.model.CarrierParams;
import com.zalnera.sdk.carrieroperator.status.ConfirmChoiceStatus;
import com.zalnera.sdk.carrieroperator.status.ConfirmContinueStatus;
import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;
import com.zalnera.sdk.carrieroperator.status.ConfirmStopStatus;
import com.mivaro.baseui.log.Logger;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.HashMap;

/**
 * description： CarrierSDK播放逻辑处理
 */

public class CarrierSDKLogicHelper {

    private static final Object TAG = CarrierSDKLogicHelper.class.getSimpleName();
    private CarrierSDK sdk;
    /**
     * The callback of the latest confirm call. Its session is removed before a new one is opened.
     */
    private CarrierSDKStatusCallback callback;
    private CarrierSDKLogicListener carrierSDKLogicListener;

    public void setCarrierSDKLogicListener(CarrierSDKLogicListener carrierSDKLogicListener) {
        this.carrierSDKLogicListener = carrierSDKLogicListener;
    }

    public void doCarrierSessionOrBitStreamCofirm(final Context context,
                                                  final ConfirmType confirmType,
                                                  int[] bitrates, final int ft, final boolean isSwitchStream,
                                                  final boolean isLive) {
        // A negative ft is passed to the SDK as -1. Bit rates are passed only for a BIT_STREAM
        // confirm and are null otherwise.
        int readyPlayFt = -1;
        if (ft > -1) {
            readyPlayFt = ft;
        }
        int bitstreams[] = null;
        if (confirmType == ConfirmType.BIT_STREAM) {
            bitstreams = bitrates;
        }
        sdk = CarrierSDK.getInstance(context);
        // Drops the session from the previous call before the callback field is replaced, because
        // after that its session could no longer be reached.
        if (callback != null) {
            sdk.removeConfirmSession(callback.mConfirmSession);
        }

        callback = new CarrierSDKStatusCallback() {
            @Override
            public void onStatusChanged(boolean fromUser, ConfirmStatus confirmStatus) {
                if (callback == null) {
                    Logger.debug(TAG, "onStatusChanged: callback is null");
                    return;
                }
                Logger.debug(TAG, "onStatusChanged: status : " + confirmStatus + ", fromUser : " + fromUser + ", callBack : " +
                        ((callback == null) ? "callback is null " : callback.hashCode()));
                if (confirmStatus instanceof ConfirmChoiceStatus) {
                    Logger.debug(TAG, "status instanceof ConfirmChoiceStatus");
                    // Once the stored flag says the carrier tip was shown and clicked, the choice
                    // dialog is skipped. Play then continues as if the user had confirmed, with
                    // the requested ft as the bit stream.
                    if (PlayerSharePrefUtils.queryCarrierTipViewAndClickFlag(context)) {
                        Logger.debug(TAG, "isFreePlayAlertShow is true and choice已经显示过 直接执行play");
                        removeConfirmSession();
                        doConfirmContinue(getCarrierSdkCache(context, isLive), true,
                                isSwitchStream, ft, isBuyCarrier(confirmStatus), getCarrierIconResId(confirmStatus));
                    } else {
                        ConfirmChoiceStatus confirmChoiceStatus = (ConfirmChoiceStatus) confirmStatus;
                        showChoicesDialog(confirmChoiceStatus);
                    }
                } else {
                    // Every status other than a choice ends the session. A continue status reports
                    // the SDK's chosen bitStream, and on a mobile network the carrier toast may be
                    // shown first. Any other status goes to the stop handling.
                    removeConfirmSession();
                    if (confirmStatus instanceof ConfirmContinueStatus && NetworkUtils.isMobileNetwork()) {
                        Logger.debug(TAG, "status instanceof ConfirmContinueStatus");
                        showCarrierToast(confirmStatus, context);
                        ConfirmContinueStatus confirmContinue = (ConfirmContinueStatus) confirmStatus;
                        doConfirmContinue(getCarrierSdkCache(context, isLive), fromUser, isSwitchStream,
                                confirmContinue.bitStream, isBuyCarrier(confirmStatus), getCarrierIconResId(confirmStatus));
                    } else if (confirmStatus instanceof ConfirmContinueStatus) {
                        ConfirmContinueStatus confirmContinue = (ConfirmContinueStatus) confirmStatus;
                        doConfirmContinue(getCarrierSdkCache(context, isLive), fromUser, isSwitchStream,
                                confirmContinue.bitStream, isBuyCarrier(confirmStatus), getCarrierIconResId(confirmStatus));
                    } else {
                        doSomethingWhenStopStatus(confirmStatus, context);
                    }
                }
            }

            // Uses the session stored on this callback, not on the helper, so it removes the
            // session this callback was created for.
            private void removeConfirmSession() {
                if (sdk != null) {
                    sdk.removeConfirmSession(mConfirmSession);
                }
            }
        };
        LogUtils.debug(TAG, "doCarrierSessionOrBitStreamCofirm: callBack : " + callback.hashCode());

        CarrierParams carrierParams = new CarrierParams(context, SourceType.play, false,
                callback, readyPlayFt, bitstreams,
                confirmType, isSwitchStream, PlayType.VIDEO);
        ConfirmSession confirmSession = CarrierSDK.getInstance(context).getConfirmSession(carrierParams);
        // The session must be stored on the callback before the first status is delivered, because
        // the branches above remove it through mConfirmSession. If the SDK returns no session, no
        // status is delivered at all.
        callback.mConfirmSession = confirmSession;
        if (confirmSession != null) {
            callback.onStatusChanged(false, confirmSession.getCurrentStatus());
        }
    }

    /**
     * Play parameters from the SDK, cast to HashMap. These reach the listener as sdkCache.
     */
    public HashMap<String, String> getCarrierSdkCache(Context context, boolean isLive) {
        return (HashMap<String, String>) CarrierSDK.getInstance(context)
                .getPlayOrDownloadParams(isLive, SourceType.play);
    }

    private boolean isBuyCarrier(ConfirmStatus status) {
        // True only for a continue status with a non-zero carrierIcon. getCarrierIconResId returns
        // that icon, or 0 for any other status.
        return status != null && status instanceof ConfirmContinueStatus && (((ConfirmContinueStatus) status).carrierIcon != 0);
    }

    private int getCarrierIconResId(ConfirmStatus status) {
        return status != null && status instanceof ConfirmContinueStatus ? ((ConfirmContinueStatus) status).carrierIcon : 0;
    }

    private abstract static class CarrierSDKStatusCallback implements StatusCallback {
        /**
         * Assigned after construction, once getConfirmSession returns.
         */
        ConfirmSession mConfirmSession;
    }

    private void doConfirmContinue(HashMap<String, String> sdkCache, boolean fromUser, boolean enableSwitchSource,
                                   int bitStream, boolean isBuyCarrier, int carrirerIcon) {
        if (carrierSDKLogicListener != null) {
            carrierSDKLogicListener.doConfirmContinue(sdkCache, fromUser, enableSwitchSource,
                    bitStream, isBuyCarrier, carrirerIcon);
        }
    }

    private void showChoicesDialog(ConfirmChoiceStatus confirmChoiceStatus) {
        if (carrierSDKLogicListener != null) {
            carrierSDKLogicListener.showChoicesDialog(confirmChoiceStatus);
        }
    }

    private void showCarrierToast(ConfirmStatus confirmStatus, Context context) {
        // Nothing is shown when no listener is set or the stored flag is already on. The flag is
        // set only on a mobile network, which is the only branch that calls this method.
        Logger.debug(TAG, "showCarrierToast , TAG_CARRIER_TOAST_IS_SHOW : " + PlayerSharePrefUtils.queryCarrierToastIsShow(context));
        if (carrierSDKLogicListener != null) {
            if (!PlayerSharePrefUtils.queryCarrierToastIsShow(context)) {
                if (NetworkUtils.isMobileNetwork()) {
                    PlayerSharePrefUtils.setCarrierToastIsShow(context, true);
                }
                carrierSDKLogicListener.showToast(confirmStatus, context);
            }
        }
    }

    private void doSomethingWhenStopStatus(ConfirmStatus confirmStatus, Context context) {

        // Only a ConfirmStopStatus shows its tip text; any other status that reaches here is
        // dropped without a message.
        if (confirmStatus instanceof ConfirmStopStatus) {
            Logger.debug(TAG, "doSomethingWhenStopStatus");
            ToastUtils.show(confirmStatus.getTipText());
        }
    }

    public interface CarrierSDKLogicListener {
        /**
         * Receives the outcome of the confirm flow. Each call is skipped when no listener is set.
         */
        void doConfirmContinue(HashMap<String, String> sdkCache, boolean fromUser, boolean enableSwitchSource,
                               int bitStream, boolean isBuyCarrier, int carrirerIcon);

        void showChoicesDialog(ConfirmChoiceStatus confirmChoiceStatus);

        void showToast(ConfirmStatus confirmStatus, Context context);
    }
}
