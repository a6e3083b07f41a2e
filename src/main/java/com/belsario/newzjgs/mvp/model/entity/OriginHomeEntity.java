/*
 * Flat record of fourteen String fields, each exposed by a plain getter and setter. Names mix two
 * styles, camel case for imgSrc and ljTarget and all lowercase for the rest, and each accessor
 * follows its field's exact spelling, for example getLjTarget beside getLjdz. Nothing here derives
 * one field from another or checks that related fields agree.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class OriginHomeEntity {
    /**
     * androidxcxid and androidxcxurl are independent strings; either may be null or empty while
     * the other is set, so a reader must check each one it uses.
     */
    private String androidxcxid;
    private String androidxcxurl;
    private String blfs;
    private String blmsmc;
    private String fwcj;
    private String fwdz;
    private String fwid;
    private String fwmc;
    private String fwtb;
    private String imgSrc;
    private String ljTarget;
    private String ljdz;
    private String ljmc;
    private String sfzd;

    public String getAndroidxcxid() {
        return androidxcxid;
    }

    public String getAndroidxcxurl() {
        return androidxcxurl;
    }

    public String getBlfs() {
        return blfs;
    }

    public String getBlmsmc() {
        return blmsmc;
    }

    public String getFwcj() {
        return fwcj;
    }

    public String getFwdz() {
        return fwdz;
    }

    public String getFwid() {
        return fwid;
    }

    public String getFwmc() {
        return fwmc;
    }

    public String getFwtb() {
        return fwtb;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getLjTarget() {
        return ljTarget;
    }

    public String getLjdz() {
        return ljdz;
    }

    public String getLjmc() {
        return ljmc;
    }

    public String getSfzd() {
        return sfzd;
    }

    /**
     * Setters only assign, so passing null clears a field and passing the same value twice has no
     * extra effect.
     */
    public void setAndroidxcxid(String androidxcxid) {
        this.androidxcxid = androidxcxid;
    }

    public void setAndroidxcxurl(String androidxcxurl) {
        this.androidxcxurl = androidxcxurl;
    }

    public void setBlfs(String blfs) {
        this.blfs = blfs;
    }

    public void setBlmsmc(String blmsmc) {
        this.blmsmc = blmsmc;
    }

    public void setFwcj(String fwcj) {
        this.fwcj = fwcj;
    }

    public void setFwdz(String fwdz) {
        this.fwdz = fwdz;
    }

    public void setFwid(String fwid) {
        this.fwid = fwid;
    }

    public void setFwmc(String fwmc) {
        this.fwmc = fwmc;
    }

    public void setFwtb(String fwtb) {
        this.fwtb = fwtb;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setLjTarget(String ljTarget) {
        this.ljTarget = ljTarget;
    }

    public void setLjdz(String ljdz) {
        this.ljdz = ljdz;
    }

    public void setLjmc(String ljmc) {
        this.ljmc = ljmc;
    }

    public void setSfzd(String sfzd) {
        this.sfzd = sfzd;
    }
}
