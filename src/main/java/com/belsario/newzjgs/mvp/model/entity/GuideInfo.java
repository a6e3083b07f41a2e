/*
 * Describes one guide page: an int picture resource plus a middle and a bottom text line, all
 * supplied through the constructor and readable or replaceable through accessors.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class GuideInfo {
    private int picResource;//图片资源ID
    private String midText;//中间提示
    private String bottomText;//底部提示

    /**
     * The only constructor takes all three values, so an instance can't exist without a picture
     * resource id, though both texts may be null.
     */
    public GuideInfo(int picResource, String midText, String bottomText) {
        this.picResource = picResource;
        this.midText = midText;
        this.bottomText = bottomText;
    }

    public String getBottomText() {
        return bottomText;
    }

    public String getMidText() {
        return midText;
    }

    public int getPicResource() {
        return picResource;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public void setMidText(String midText) {
        this.midText = midText;
    }

    public void setPicResource(int picResource) {
        this.picResource = picResource;
    }
}
