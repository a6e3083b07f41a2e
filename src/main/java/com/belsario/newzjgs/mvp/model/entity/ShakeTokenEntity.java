/*
 * Holder of the token answer: an int code, a message and a nested DataBean, all with getters and
 * setters and no checks.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Answer of the shake service's token call. code 0 carries data.access_token; any other code
 * comes with msg.
 */
public class ShakeTokenEntity {

    /**
     * Defaults to 0 when absent, which is also the success value, so data still needs a null
     * check.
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
         * Reached only through getData(), which must be checked for null first.
         */
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
