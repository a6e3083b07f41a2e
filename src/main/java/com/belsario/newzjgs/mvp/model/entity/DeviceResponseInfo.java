/*
 * Two-field holder with getters and setters only. An int code that is never set stays 0, the same
 * value that means stored.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Answer to the device upload. code 0 means the device was stored.
 */
public class DeviceResponseInfo {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
