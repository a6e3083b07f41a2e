/*
 * Envelope pairing a list of HbEntity records with String code and status values; it has the same
 * shape as IdentityData except for the element type, and holds no logic.
 */
package com.belsario.newzjgs.mvp.model.entity;

import java.util.List;

public class HbData {

    private String code;
    private List<HbEntity> data;
    private String status;

    public String getCode() {
        return code;
    }

    public List<HbEntity> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<HbEntity> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
