/*
 * Holds a user id, a display name and a time string, all set together by the only constructor;
 * setters let each be replaced later.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class FriendZxInfo {
    private String userId;
    private String showName;
    private String time;

    /**
     * There is no no-argument constructor, so every instance must be built with all three values,
     * any of which may be null.
     */
    public FriendZxInfo(String userId, String showName, String time) {
        this.userId = userId;
        this.showName = showName;
        this.time = time;
    }

    public String getShowName() {
        return showName;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
