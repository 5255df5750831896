/*
 * Generic envelope for player API answers, readable only through getters. ok is kept as a string,
 * so callers compare text rather than a boolean; the nested error holds a code and a message.
 */
package com.mivaro.asnsplayersdk.net;

/**
 * 播放器接口的返回报文：ok 为 "true" 时 data 有效，否则看 error
 */
public class BaseResponseBean<T> {

    private String ok;
    private ResponseErrorBean error;
    private T data;

    public String getOk() {
        return ok;
    }

    public ResponseErrorBean getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    public static class ResponseErrorBean {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
