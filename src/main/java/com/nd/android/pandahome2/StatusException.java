/*
 * Checked exception holding an int status code, set by the constructor or by setCode.
 */
package com.nd.android.pandahome2;

public class StatusException extends Exception {

    private int code = 0;

    public StatusException(int code) {
        super();
        setCode(code);
    }

    public void setCode(int code) {
        this.code = code;
    }
}
