/*
 * Text holder for the token answer, with getters and setters only. Every field is a String, code
 * included, so codes are compared as text and never as numbers.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Token part of a sign-in answer. code is text: "200" (account sign-in) or "0" (identity
 * sign-in) carry access_token; "40010" asks for a password change at modifyPwdUrl; status holds
 * the server's text for any other code.
 */
public class OriginToken {

    private String code;
    /**
     * Meaningful only with code "200" or "0". For any other code it may be absent and therefore
     * null.
     */
    private String access_token;
    private String status;
    /**
     * Read only when code is "40010", as the address where the user changes the password.
     */
    private String modifyPwdUrl;

    public String getCode() {
        return code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getStatus() {
        return status;
    }

    public String getModifyPwdUrl() {
        return modifyPwdUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setModifyPwdUrl(String modifyPwdUrl) {
        this.modifyPwdUrl = modifyPwdUrl;
    }
}
