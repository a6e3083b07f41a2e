/*
 * A single-method callback. The implementer branches on type, and only the values 1, 2 and 3 are
 * defined.
 */
package com.belsario.newzjgs.utils.imp;

/**
 * Choice made in the web page's menu popup: 1 add to desktop, 2 share, 3 collect.
 */
public interface PopWinClickCallback {
    void setOnClickListener(int type);
}
