/*
 * Envelope pairing a list of IdentityEntity records with String code and status strings; the list
 * reference is stored and returned as-is, so callers share one list.
 */
package com.belsario.newzjgs.mvp.model.entity;

import java.util.List;

public class IdentityData {

    private String code;
    private List<IdentityEntity> data;
    private String status;

    public String getCode() {
        return code;
    }

    public List<IdentityEntity> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<IdentityEntity> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
