/*
 * Carries one push message as a plain bean of seven String fields, each with a getter and a setter
 * and no other logic.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * 推送实体类
 *        title 标题
 *        content 内容
 */

public class BelsaRioPushInfo {

    /**
     * Every field starts as null, and each setter stores its argument as given, null or empty
     * included, with no trimming, checks or link to the other fields.
     */
    private String content;
    private String exName;
    private String fileName;
    private String msgDisplay;
    private String msgUrl;
    private String title;
    private String xxbh;

    public String getContent() {
        return content;
    }

    public String getExName() {
        return exName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMsgDisplay() {
        return msgDisplay;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getXxbh() {
        return xxbh;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExName(String exName) {
        this.exName = exName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMsgDisplay(String msgDisplay) {
        this.msgDisplay = msgDisplay;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setXxbh(String xxbh) {
        this.xxbh = xxbh;
    }
}
