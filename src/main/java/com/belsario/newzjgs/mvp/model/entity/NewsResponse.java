/*
 * Plain holder of a parsed column answer, with paired getters and setters.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Wraps one news column. data is null when the column is unknown; message then says why.
 */
public class NewsResponse {

    private NewsData data;
    /**
     * An int, so it is 0 when absent. A null data is the sign to check first.
     */
    private int error_code;
    private String message;

    public NewsData getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(NewsData data) {
        this.data = data;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
