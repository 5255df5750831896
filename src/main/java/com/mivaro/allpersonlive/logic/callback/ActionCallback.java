/*
 * Callback for a request that reports only success or failure, carrying no data.
 */
package com.mivaro.allpersonlive.logic.callback;

public interface ActionCallback {
    void onSuccess();

    void onFail(Throwable e);
}
