/*
 * Flat record of sixteen String fields for one course entry, with getters grouped before setters
 * and no logic in either. Every value, including any that may hold numbers or dates, is stored as
 * raw text, so parsing, comparison or sorting happens in the code that reads it. Fields start null
 * and stay null until set.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class CourseEntity {
    /**
     * id is a String like every other field here, so equality checks on it must use equals rather
     * than ==.
     */
    private String id;
    private String jsbh;
    private String jsj;
    private String jsmc;
    private String kcdm;
    private String kclx;
    private String kcmc;
    private String ksj;
    private String nyr;
    private String skrq;
    private String xh;
    private String xm;
    private String xn;
    private String xq;
    private String xqj;
    private String zc;

    public String getId() {
        return id;
    }

    public String getJsbh() {
        return jsbh;
    }

    public String getJsj() {
        return jsj;
    }

    public String getJsmc() {
        return jsmc;
    }

    public String getKcdm() {
        return kcdm;
    }

    public String getKclx() {
        return kclx;
    }

    public String getKcmc() {
        return kcmc;
    }

    public String getKsj() {
        return ksj;
    }

    public String getNyr() {
        return nyr;
    }

    public String getSkrq() {
        return skrq;
    }

    public String getXh() {
        return xh;
    }

    public String getXm() {
        return xm;
    }

    public String getXn() {
        return xn;
    }

    public String getXq() {
        return xq;
    }

    public String getXqj() {
        return xqj;
    }

    public String getZc() {
        return zc;
    }

    /**
     * Setters accept any value, including null or empty strings; nothing is trimmed or validated,
     * so the record holds exactly what was passed in.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setJsbh(String jsbh) {
        this.jsbh = jsbh;
    }

    public void setJsj(String jsj) {
        this.jsj = jsj;
    }

    public void setJsmc(String jsmc) {
        this.jsmc = jsmc;
    }

    public void setKcdm(String kcdm) {
        this.kcdm = kcdm;
    }

    public void setKclx(String kclx) {
        this.kclx = kclx;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    public void setKsj(String ksj) {
        this.ksj = ksj;
    }

    public void setNyr(String nyr) {
        this.nyr = nyr;
    }

    public void setSkrq(String skrq) {
        this.skrq = skrq;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public void setXqj(String xqj) {
        this.xqj = xqj;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }
}
