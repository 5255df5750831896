/*
 * Unchecked exception that carries an integer load code, -1 unless a constructor sets it, and an
 * optional attached object. The loader's failure handler passes getCode on to ResultCallback.fail.
 */
package com.mivaro.allpersonlive.gift.exception;

public class LoadException extends RuntimeException {

    private static final long serialVersionUID = 6769829250639411880L;

    private int code = -1;

    private Object o;

    public LoadException() {

    }

    public LoadException(int code) {
        this();

        this.code = code;
    }

    public LoadException(int code, Object o) {
        this();

        this.code = code;
        this.o = o;
    }

    public int getCode() {
        return code;
    }

}
