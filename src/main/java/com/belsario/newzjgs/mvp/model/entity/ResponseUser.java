/*
 * Holds a code, a message, a yhm string and one ForeverUser object; getUser returns null until
 * setUser is called.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class ResponseUser {
    private String code;
    private String message;
    /**
     * The field is named User with a capital U, yet its accessors are getUser and setUser; setUser
     * assigns it without this because the parameter name differs in case.
     */
    private ForeverUser User;
    private String yhm;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ForeverUser getUser() {
        return User;
    }

    public String getYhm() {
        return yhm;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUser(ForeverUser user) {
        User = user;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }
}
