// Stand-in for XPopup's XPopupCallback (com.lxj.xpopup is not served; the app names it
// unnamed.PopupStateListener): the popup's life steps, in this order.
package unnamed;

public interface PopupStateListener {
    /** Once, after the popup's content was built, before it is first shown. */
    void onCreated();

    /** Each time the popup has been shown. */
    void onShow();

    /** Each time the popup went away (dismiss(), back key or a tap outside). */
    void onDismiss();
}
