// Stand-in for XPopup's XPopupCallback (com.lxj.xpopup is not served): the popup's life steps, in this order.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /** Once, after the popup's content was built, before it is first shown. */
    void onCreated();

    /** Each time the popup has been shown. */
    void onShow();

    /** Each time the popup went away (dismiss(), back key or a tap outside). */
    void onDismiss();
}
