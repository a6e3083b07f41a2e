/*
 * Holds an int code fixed at construction plus callback and content strings that are filled in
 * later through setters.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class QrCodeData {

    private String callback;
    private String content;
    /**
     * code has a getter but no setter, so it can't change after construction.
     */
    private int code;

    public QrCodeData(int code) {
        this.code = code;
    }

    public String getCallback() {
        return callback;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
