/*
 * Holder of the parsed list answer with getters and setters only. It has no code field, so callers
 * can go only by data and message.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Wraps the scan allow/block list. data is null when the server sends none.
 */
public class HbListResponse {

    private HbData data;
    private String message;

    public HbData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setData(HbData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
