/*
 * Callback for a request that yields a typed payload or fails.
 */
package com.mivaro.allpersonlive.logic.callback;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFail(Throwable e);
}
