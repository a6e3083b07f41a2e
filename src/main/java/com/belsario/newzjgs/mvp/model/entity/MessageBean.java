/*
 * Holds a message id, a title and an N_Extras object, each through plain accessors; getN_extras
 * returns null until setN_extras is called, so callers reading its contents must check for null.
 */
package com.belsario.newzjgs.mvp.model.entity;

public class MessageBean {

    private String msg_id;
    private String n_title;
    private N_Extras n_extras;

    public String getMsg_id() {
        return msg_id;
    }

    public String getN_title() {
        return n_title;
    }

    public N_Extras getN_extras() {
        return n_extras;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setN_title(String n_title) {
        this.n_title = n_title;
    }

    public void setN_extras(N_Extras n_extras) {
        this.n_extras = n_extras;
    }
}
