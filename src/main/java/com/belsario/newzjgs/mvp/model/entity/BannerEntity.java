/*
 * Mutable data holder for one banner record: seven String fields, each read and written through a
 * plain getter and setter pair with no validation, conversion or defaulting, so every field stays
 * null until its setter runs.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class BannerEntity {

    /**
     * All values are kept as text, including px, so any numeric comparison or ordering on it must
     * parse the string where it is used.
     */
    private String lblx;
    private String lbsj;
    private String px;
    private String tpdz;
    private String tplx;
    private String tpms;
    private String xwurl;

    public String getLblx() {
        return lblx;
    }

    public void setLblx(String lblx) {
        this.lblx = lblx;
    }

    public String getLbsj() {
        return lbsj;
    }

    public void setLbsj(String lbsj) {
        this.lbsj = lbsj;
    }

    public String getPx() {
        return px;
    }

    public void setPx(String px) {
        this.px = px;
    }

    public String getTpdz() {
        return tpdz;
    }

    public void setTpdz(String tpdz) {
        this.tpdz = tpdz;
    }

    public String getTplx() {
        return tplx;
    }

    public void setTplx(String tplx) {
        this.tplx = tplx;
    }

    public String getTpms() {
        return tpms;
    }

    public void setTpms(String tpms) {
        this.tpms = tpms;
    }

    public String getXwurl() {
        return xwurl;
    }

    public void setXwurl(String xwurl) {
        this.xwurl = xwurl;
    }
}
