// Stand-in for XPopup's PopupInfo (com.lxj.xpopup is not served): what XPopup.Builder collected for one
// popup. With no atView the popup shows as a centred dialog.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public PopupPosition popupPosition;
    public XPopupCallback popupCallback;
}
