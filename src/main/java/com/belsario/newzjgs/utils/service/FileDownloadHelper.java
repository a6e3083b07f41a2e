/*
 * Process-wide holder for the URL that DownLoadFileService is currently downloading, created
 * lazily through the nested Holder class; getUrl returns an empty string instead of null so
 * callers can call equals on it.
 */
package com.belsario.newzjgs.utils.service;

class FileDownloadHelper {
    private FileDownloadHelper() { }

    public static FileDownloadHelper getInstance() {
        return Holder.helper;
    }

    private String url;

    public String getUrl() {
        if(url == null) {
            return "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private static class Holder {
        private static FileDownloadHelper helper = new FileDownloadHelper();
    }
}
