/*
 * Holds six String fields for one user record, code, departMent, status, userName, userType and
 * yhm, each through plain accessors; userType, like every field, is text rather than an enum, so
 * readers compare strings.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class OriginUser {
    private String code;
    /**
     * The field is spelled departMent with a capital M, and its accessors follow that spelling as
     * getDepartMent and setDepartMent.
     */
    private String departMent;
    private String status;
    private String userName;
    private String userType;
    private String yhm;

    public String getCode() {
        return code;
    }

    public String getDepartMent() {
        return departMent;
    }

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getYhm() {
        return yhm;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDepartMent(String departMent) {
        this.departMent = departMent;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }
}
