package com.zalnera.sdk.carrieroperator;

import android.content.Context;

import com.zalnera.sdk.carrieroperator.model.CarrierParams;
import com.zalnera.sdk.carrieroperator.status.ConfirmContinueStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the carrier data-plan SDK (a billing service, not available). No carrier data plan
 * is ever ordered here: every confirmation answers "continue at the requested bitrate, no carrier
 * plan" (ConfirmContinueStatus with carrierIcon 0), and there are no carrier play parameters.
 */
public class CarrierSDK {

    private static CarrierSDK instance;

    private final List<ConfirmSession> sessions = new CopyOnWriteArrayList<>();

    public static synchronized CarrierSDK getInstance(Context context) {
        if (instance == null) {
            instance = new CarrierSDK();
        }
        return instance;
    }

    public ConfirmSession getConfirmSession(CarrierParams params) {
        ConfirmSession session = new ConfirmSession(new ConfirmContinueStatus(params.ft, 0));
        sessions.add(session);
        return session;
    }

    public void removeConfirmSession(ConfirmSession session) {
        sessions.remove(session);
    }

    /** Extra play URL parameters of an ordered plan: none. */
    public Map<String, String> getPlayOrDownloadParams(boolean isLive, SourceType sourceType) {
        return new HashMap<>();
    }
}
