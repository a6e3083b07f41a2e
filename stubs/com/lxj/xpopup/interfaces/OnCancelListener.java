// Stand-in for XPopup's OnCancelListener (com.lxj.xpopup is not served): called when the cancel button
// of an XPopup confirm dialog is tapped.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
