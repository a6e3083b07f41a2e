/*
 * Generic envelope whose payload type T is fixed by the caller's declared type. It only stores and
 * returns its three fields and never checks code against data, so a caller must read both.
 */
package com.belsario.newzjgs.mvp.model.entity;

/**
 * Common wrapper of the portal API: an int code (0 means success), a message and the
 * payload. data stays null when the server sends none, so callers check it with the code.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
