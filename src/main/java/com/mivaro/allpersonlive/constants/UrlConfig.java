/*
 * Fixed endpoints and flags, read once when the class loads. Every server address derives from one
 * system property, so changing that property later has no effect.
 */
package com.mivaro.allpersonlive.constants;

import okhttp3.HttpUrl;

/**
 * Server addresses and app settings. The server address comes from the "live.server" system
 * property (default http://127.0.0.1:8080), which points at this machine.
 */
public class UrlConfig {
    /**
     * Host of every request Param.
     */
    public static final String apiBase = System.getProperty("live.server", "http://127.0.0.1:8080");

    /**
     * Host of the image upload.
     */
    public static final String BASE_URL = apiBase;

    /**
     * host:port of the room message channel. dispatcherUrl is the same setting under its other name.
     */
    public static final String MSG_DOMAIN = HttpUrl.get(apiBase).host() + ":" + HttpUrl.get(apiBase).port();
    /**
     * MSG_DOMAIN takes the host and port from the parsed address: a setting with host h and no
     * port gives h:80 for http. HttpUrl.get throws for a value that is not an http or https URL,
     * and class loading then fails.
     */
    public static final String dispatcherUrl = MSG_DOMAIN;

    /**
     * App id of the message channel and the player; signKey is the same setting under its other name.
     */
    public static final String APP_ID = "";
    public static final String signKey = APP_ID;

    public static final boolean IS_ONLINE = false;
    public static final boolean isProduction = IS_ONLINE;

    /**
     * Recharge page, opened through the host app's router like the gold task page.
     */
    public static final String currencyUrl = "pptvsports://page/my/currency";

    /**
     * roomId is appended without encoding, and a null roomId ends up as the text null.
     */
    public static String getShareUrl(String roomId) {
        return apiBase + "/room/share.htm?roomId=" + roomId;
    }
}
