/*
 * Plain holder of a parsed identity answer, with paired getters and setters and no checks.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Wraps the identity list of an account. The result code sits in data.code, not here.
 */
public class IdentityResponse {

    private IdentityData data;
    /**
     * An outer int that is separate from the code inside data, so the two must not be confused.
     */
    private int error_code;
    private String message;

    public IdentityData getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(IdentityData data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
