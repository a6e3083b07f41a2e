// Stand-in for XPopup's OnConfirmListener (com.lxj.xpopup is not served; the app names it
// unnamed.ConfirmCallback): called when the confirm button of an XPopup confirm dialog is tapped.
package unnamed;

public interface ConfirmCallback {
    void onConfirm();
}
