/*
 * Generic envelope whose result type T comes from the caller's declared type. It stores three
 * fields and checks none of them.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Outer shape of a JuHe-style answer: reason text, error_code (0 on success) and result.
 */
public class JuHeResponse<T> {

    private String reason;
    private T result;
    /**
     * An int, so it reads 0 when the answer lacks it, which is the same as the success value.
     */
    private int error_code;

    public String getReason() {
        return reason;
    }

    public T getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
}
