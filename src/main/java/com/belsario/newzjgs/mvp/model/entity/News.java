/*
 * Extends JuHeResponse parameterized with News itself, adding a list of NewsDetail items and a
 * stat string on top of what the superclass holds.
 */
package com.belsario.newzjgs.mvp.model.entity;

import java.util.List;

public class News extends JuHeResponse<News> {

    private List<NewsDetail> data;
    private String stat;

    public List<NewsDetail> getData() {
        return data;
    }

    public String getStat() {
        return stat;
    }

    public void setData(List<NewsDetail> data) {
        this.data = data;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }
}
