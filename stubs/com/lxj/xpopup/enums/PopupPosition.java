// Stand-in for XPopup's PopupPosition (com.lxj.xpopup is not served): where an attached popup opens
// relative to the view given to XPopup.Builder.atView.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Top,
    /**
     * XPopup's enum also has Left and Right, which this stub lacks.
     */
    Bottom
}
