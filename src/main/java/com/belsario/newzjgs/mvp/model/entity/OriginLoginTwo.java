/*
 * Holder of the second sign-in answer, with paired getters and setters and no checks.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Second sign-in step: the user behind a token, or null data with the reason in message.
 */
public class OriginLoginTwo {

    private OriginUser data;
    /**
     * An outer int code. getData() must be null-checked before use, because a refused request
     * leaves it null.
     */
    private int error_code;
    private String message;

    public OriginUser getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(OriginUser data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
