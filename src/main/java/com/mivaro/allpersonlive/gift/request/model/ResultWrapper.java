/*
 * Pairs a result code with its data for ResultCallback.result; setters can change both fields.
 */
package com.mivaro.allpersonlive.gift.request.model;

public class ResultWrapper<T> {
    private int code;
    private T data;

    public ResultWrapper(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
