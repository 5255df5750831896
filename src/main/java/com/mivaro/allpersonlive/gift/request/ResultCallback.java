/*
 * Receives a load outcome: a wrapped result, or a failure code with an optional cause.
 */
package com.mivaro.allpersonlive.gift.request;

import com.mivaro.allpersonlive.gift.request.model.ResultWrapper;

public interface ResultCallback<T> {

    void result(ResultWrapper<T> wrapper);

    void fail(int code, Throwable t);
}
