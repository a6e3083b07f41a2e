/*
 * A single-method callback. The implementer decides how index maps to tabs.
 */
package com.belsario.newzjgs.utils.imp;

/**
 * Lets a web page ask the home screen to switch to another service tab.
 */
public interface JumpToServiceCallback {
    void jumpToService(int index);
}
