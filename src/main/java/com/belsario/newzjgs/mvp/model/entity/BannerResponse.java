/*
 * Wraps a list of BannerEntity items together with an int error_code and a message string, each
 * exposed through plain accessors.
 */
package com.belsario.newzjgs.mvp.model.entity;

import java.util.List;

public class BannerResponse {
    /**
     * Null until setData is called, and the getter returns the stored list itself, so callers
     * share and can modify it.
     */
    private List<BannerEntity> data;
    private int error_code;
    private String message;

    public List<BannerEntity> getData() {
        return data;
    }

    public void setData(List<BannerEntity> data) {
        this.data = data;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
