/*
 * Generic async callback that separates success data, a failure message and a thrown error.
 */
package com.mivaro.allpersonlive.gift.listener;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onFailure(String msg);
    void onError(Throwable exception);
}
