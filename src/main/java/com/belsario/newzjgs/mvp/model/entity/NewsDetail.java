/*
 * Holder of one parsed news item: seven text fields, each with a getter and setter. Nothing is
 * parsed or checked, so date is never turned into a time value and any missing field stays null.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * One item of the JuHe news list. All fields are raw text.
 */
public class NewsDetail {

    /**
     * Kept exactly as sent; nothing here checks that it is unique.
     */
    private String uniquekey;
    private String title;
    private String date;
    private String category;
    /**
     * The underscored names are kept as they stand so the fields line up with payload keys of the
     * same spelling.
     */
    private String author_name;
    private String url;
    /**
     * Only the text of this value is kept; nothing here loads it or checks it.
     */
    private String thumbnail_pic_s;

    public String getUniquekey() {
        return uniquekey;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getCategory() {
        return category;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail_pic_s() {
        return thumbnail_pic_s;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnail_pic_s(String thumbnail_pic_s) {
        this.thumbnail_pic_s = thumbnail_pic_s;
    }
}
