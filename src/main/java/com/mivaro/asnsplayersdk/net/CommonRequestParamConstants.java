/*
 * Resolves the server base URL that the request classes put in front of their endpoint paths,
 * choosing it by ENV_TYPE and caching the result in HOST_URL.
 */
package com.mivaro.asnsplayersdk.net;

import android.text.TextUtils;

import java.util.Locale;

/**
 * @class describe   请求参数常量
 */
public class CommonRequestParamConstants {
    /**
     * app 服务端地址
     */
    //线上地址 (the "live.server" system property: this machine)
    public static final String HOST_URL_PRD = System.getProperty("live.server", "http://127.0.0.1:8080") + "/sulsp-web";
    //开发测试地址
    public static final String HOST_URL_SIT = HOST_URL_PRD;
    //预发环境
    public static final String HOST_URL_PRE = "";
    public static final String HOST_URL_XGPRE = "";

    public static String ENV_TYPE = "";


    public static String HOST_URL = "";
    /**
     * ENV_TYPE must be non-null and set before the first call. The match ignores case, so "prd"
     * picks HOST_URL_PRD. Once HOST_URL is non-empty, later changes to ENV_TYPE have no effect.
     */
    public static String getBaseUrl() {
        if (TextUtils.isEmpty(HOST_URL)) {
            String type = ENV_TYPE.toUpperCase(Locale.ROOT);
            if ("PRD".equals(type)) {
                HOST_URL = HOST_URL_PRD;
            } else if ("SIT".equals(type)) {
                HOST_URL = HOST_URL_SIT;
            } else if ("PRE".equals(type)) {
                HOST_URL = HOST_URL_PRE;
            } else if ("XGPRE".equals(type)) {
                HOST_URL = HOST_URL_XGPRE;
            }
        }
        return HOST_URL;
    }
}
