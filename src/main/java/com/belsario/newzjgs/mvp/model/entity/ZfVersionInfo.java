/*
 * Stores version data as plain fields: content, two current-version strings, a download URL, a
 * forced flag and ver. No method compares versions or acts on them.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class ZfVersionInfo {

    private String content;
    private String current;
    private String currentVersion;
    private String downLoadUrl;
    /**
     * A primitive boolean, so it reads false when never set and isForceUpdate cannot tell that
     * from an explicit false.
     */
    private boolean forceUpdate;
    private String ver;

    public String getContent() {
        return content;
    }

    public String getCurrent() {
        return current;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getVer() {
        return ver;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
