/*
 * Envelope pairing a list of CourseEntity records with String code and status values, each reached
 * only through plain getters and setters; the list is null until setList runs.
 */
package com.belsario.newzjgs.mvp.model.entity;

import java.util.List;

public class CourseData {

    private String code;
    private List<CourseEntity> list;
    private String status;

    public String getCode() {
        return code;
    }

    public List<CourseEntity> getList() {
        return list;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<CourseEntity> list) {
        this.list = list;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
