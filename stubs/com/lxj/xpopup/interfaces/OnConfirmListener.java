// Stand-in for XPopup's OnConfirmListener (com.lxj.xpopup is not served): called when the confirm button of an XPopup confirm dialog is tapped.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
