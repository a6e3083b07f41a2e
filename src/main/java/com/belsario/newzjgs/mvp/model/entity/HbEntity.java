/*
 * Flat record of eight String fields for one HbEntity item, each with a plain getter and setter.
 * Two field pairs share a stem, the second name ending in "ms" (lx and lxms, yymk and yymkms);
 * nothing here keeps a pair consistent, so setting one never updates its partner.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class HbEntity {
    private String dz;
    private String id;
    private String lx;
    private String lxms;
    private String yymk;
    private String yymkms;
    private String zfms;
    private String zt;

    public String getDz() {
        return dz;
    }

    public String getId() {
        return id;
    }

    public String getLx() {
        return lx;
    }

    public String getLxms() {
        return lxms;
    }

    public String getYymk() {
        return yymk;
    }

    public String getYymkms() {
        return yymkms;
    }

    public String getZfms() {
        return zfms;
    }

    public String getZt() {
        return zt;
    }

    /**
     * Setters store the value as given, including null, with no trimming or validation.
     */
    public void setDz(String dz) {
        this.dz = dz;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public void setLxms(String lxms) {
        this.lxms = lxms;
    }

    public void setYymk(String yymk) {
        this.yymk = yymk;
    }

    public void setYymkms(String yymkms) {
        this.yymkms = yymkms;
    }

    public void setZfms(String zfms) {
        this.zfms = zfms;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
