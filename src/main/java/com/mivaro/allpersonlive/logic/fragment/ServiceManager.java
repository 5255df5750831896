/*
 * Holds shared clients. One ServiceManager is created eagerly. A static LzMsgService is built on
 * the first getMsgService call, and an OkHttpClient on the first getHttpClient call. Both lazy
 * getters check for null again inside a lock on the ServiceManager class, so that racing first
 * calls build only one object.
 */
package com.mivaro.allpersonlive.logic.fragment;

import com.selterel.msg.LzMsgService;
import com.mivaro.sports.modulepublic.loader.DataLoader;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ServiceManager {
    private static ServiceManager instance = new ServiceManager();
    private OkHttpClient httpClient;
    private static LzMsgService msgService;
    private static DataLoader dataLoader;

    /**
     * Private constructor: the only instance is the static one returned by getInstance.
     */
    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    public static LzMsgService getMsgService() {
        if (msgService == null) {
            synchronized (ServiceManager.class) {
                if (msgService == null) {
                    msgService = new LzMsgService();
                }
            }
        }
        return msgService;
    }

    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (ServiceManager.class) {
                if (httpClient == null) {
                    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                    // The logging interceptor is added at level NONE, so nothing is logged;
                    // raising the level here turns logging on for every user of this client.
                    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.interceptors().add(httpLoggingInterceptor);
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }

}
