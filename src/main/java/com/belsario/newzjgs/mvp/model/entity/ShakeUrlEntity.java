/*
 * Holder of the url answer. It has the same shape as the token answer, except that DataBean
 * carries url instead of a token.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Answer of the shake service's url calls. code 0 carries data.url, code 2 means the access token
 * has expired; any other code comes with msg.
 */
public class ShakeUrlEntity {

    /**
     * An int that defaults to 0 when absent, which is the success value, so data still needs a
     * null check before use.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a parser can build it without the outer entity.
     */
    public static class DataBean {

        /**
         * Null unless the answer carried it, so read it only after seeing code 0.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
