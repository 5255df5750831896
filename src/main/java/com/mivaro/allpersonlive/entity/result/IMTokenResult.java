/*
 * Nested bean with one read-only token; getToken returns null until the field is filled.
 */
package com.mivaro.allpersonlive.entity.result;

/**
 * Token of the room message channel.
 */
public class IMTokenResult extends LiveBaseResult<IMTokenResult.IMTokenBean> {
    public static class IMTokenBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
