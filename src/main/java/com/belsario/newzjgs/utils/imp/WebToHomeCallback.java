/*
 * Declares four callbacks. Only goBackGroundLogin takes an argument, an int index; the rest take
 * none.
 */
package com.belsario.newzjgs.utils.imp;

/**
 * Calls from a home tab's web page up to the home screen.
 */
public interface WebToHomeCallback {
    void checkVersionOnHome();

    void noticeRefreshOtherWeb();

    void noticeHomeToRequest();

    void goBackGroundLogin(int index);
}
