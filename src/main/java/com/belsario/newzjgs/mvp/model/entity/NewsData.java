/*
 * Holds a list of NewsEntity items and a moreUrl string; both are null until set, and the list is
 * stored by reference.
 */
package com.belsario.newzjgs.mvp.model.entity;

import java.util.List;

public class NewsData {

    private List<NewsEntity> items;
    private String moreUrl;

    public List<NewsEntity> getItems() {
        return items;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setItems(List<NewsEntity> items) {
        this.items = items;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }
}
