/*
 * Envelope with the same code, list and status shape as CourseData, here holding OriginHomeEntity
 * records; it does no parsing or checks of its own.
 */
package com.belsario.newzjgs.mvp.model.entity;

import java.util.List;

public class OriginHomeData {

    private String code;
    private List<OriginHomeEntity> list;
    private String status;

    public String getCode() {
        return code;
    }

    public List<OriginHomeEntity> getList() {
        return list;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<OriginHomeEntity> list) {
        this.list = list;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
