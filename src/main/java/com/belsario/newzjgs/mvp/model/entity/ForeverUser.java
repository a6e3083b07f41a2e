/*
 * Plain holder of five uppercase-named String fields with matching getters and setters;
 * ResponseUser carries one instance of it in its User field.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class ForeverUser {
    /**
     * Fields keep their uppercase spelling, so the accessors read getCODE, setCODE and so on
     * rather than camel case.
     */
    private String CODE;
    private String DWH;
    private String DWMC;
    private String XM;
    private String YHLX;

    public String getCODE() {
        return CODE;
    }

    public String getDWH() {
        return DWH;
    }

    public String getDWMC() {
        return DWMC;
    }

    public String getXM() {
        return XM;
    }

    public String getYHLX() {
        return YHLX;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setDWH(String DWH) {
        this.DWH = DWH;
    }

    public void setDWMC(String DWMC) {
        this.DWMC = DWMC;
    }

    public void setXM(String XM) {
        this.XM = XM;
    }

    public void setYHLX(String YHLX) {
        this.YHLX = YHLX;
    }
}
