/*
 * Two text fields with getters and setters and no checks. Either field stays null when the extras
 * lack it.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Extras of a push message: the message id and the page to open. Underscored class name
 * matches the payload key n_extras.
 */
public class N_Extras {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
