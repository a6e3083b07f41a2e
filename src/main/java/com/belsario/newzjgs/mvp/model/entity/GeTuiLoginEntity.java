/*
 * Two text fields with getters and setters. code is a String, so success is tested as text equal
 * to "0", and an absent code stays null.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Answer to binding the push registration id to a user. code is text, "0" on success.
 */
public class GeTuiLoginEntity {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
