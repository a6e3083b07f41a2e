/*
 * Holder of the first sign-in answer with getters and setters only. It passes OriginToken, with
 * its text code, to the caller through getData().
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * First sign-in step: the token in data, or null data with the reason in message.
 */
public class OriginLoginOne {

    private OriginToken data;
    /**
     * An outer int code. The sign-in outcome is read from data's own code when data is present.
     */
    private int error_code;
    private String message;

    public OriginToken getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(OriginToken data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
