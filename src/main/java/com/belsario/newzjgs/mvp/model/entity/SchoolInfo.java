/*
 * Holds a school's details as eleven String fields, each with a getter and a setter and no other
 * logic. Nothing here converts this class to or from SchoolEntity, so the two are filled and read
 * separately.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class SchoolInfo {

    private String indexurl;
    /**
     * Typed String, like isvideo, rather than boolean, so a value such as "1" or "true" is not
     * interpreted here; any test on it is a text comparison, and it is null until set.
     */
    private String isremoteurl;
    private String isvideo;
    private String loginurl;
    private String logo;
    private String wjmmurl;
    private String xxid;
    private String xxmc;        //学校名称
    private String xxqdyurl;
    private String xxym;
    private String zfclientId;

    public String getIndexurl() {
        return indexurl;
    }

    public String getIsremoteurl() {
        return isremoteurl;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public String getLoginurl() {
        return loginurl;
    }

    public String getLogo() {
        return logo;
    }

    public String getWjmmurl() {
        return wjmmurl;
    }

    public String getXxid() {
        return xxid;
    }

    public String getXxmc() {
        return xxmc;
    }

    public String getXxqdyurl() {
        return xxqdyurl;
    }

    public String getXxym() {
        return xxym;
    }

    public String getZfclientId() {
        return zfclientId;
    }

    public void setIndexurl(String indexurl) {
        this.indexurl = indexurl;
    }

    public void setIsremoteurl(String isremoteurl) {
        this.isremoteurl = isremoteurl;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public void setLoginurl(String loginurl) {
        this.loginurl = loginurl;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setWjmmurl(String wjmmurl) {
        this.wjmmurl = wjmmurl;
    }

    public void setXxid(String xxid) {
        this.xxid = xxid;
    }

    public void setXxmc(String xxmc) {
        this.xxmc = xxmc;
    }

    public void setXxqdyurl(String xxqdyurl) {
        this.xxqdyurl = xxqdyurl;
    }

    public void setXxym(String xxym) {
        this.xxym = xxym;
    }

    public void setZfclientId(String zfclientId) {
        this.zfclientId = zfclientId;
    }
}
