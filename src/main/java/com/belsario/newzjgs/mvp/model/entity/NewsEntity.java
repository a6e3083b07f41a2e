/*
 * Three text fields with getters and setters only. time stays text and is never parsed here, and
 * any field that is not set is null.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * One news line: title, page url and publication time, all kept as text.
 */
public class NewsEntity {

    private String title;
    private String url;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
