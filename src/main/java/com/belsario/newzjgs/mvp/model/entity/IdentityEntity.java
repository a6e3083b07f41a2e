/*
 * Holds five String fields for one identity entry, sign, userName, yhlx, yhlxmc and yhm, each
 * behind a plain getter and setter, with no check that related values agree.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class IdentityEntity {

    /**
     * sign is stored as plain text like the rest; nothing here computes or verifies it.
     */
    private String sign;
    private String userName;
    private String yhlx;
    private String yhlxmc;
    private String yhm;

    public String getSign() {
        return sign;
    }

    public String getUserName() {
        return userName;
    }

    public String getYhlx() {
        return yhlx;
    }

    public String getYhlxmc() {
        return yhlxmc;
    }

    public String getYhm() {
        return yhm;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setYhlx(String yhlx) {
        this.yhlx = yhlx;
    }

    public void setYhlxmc(String yhlxmc) {
        this.yhlxmc = yhlxmc;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }
}
