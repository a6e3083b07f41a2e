// Stand-in for XPopup's BasePopupView (com.lxj.xpopup is not served): the base of every popup. A subclass returns its layout from getImplLayoutId()
// and/or builds its content in onCreate(); both run once, on the first show(). With an atView set by
// XPopup.Builder the popup opens as a full-width android.widget.PopupWindow below that view (above it for
// PopupPosition.Top); otherwise as a centred android.app.Dialog. A tap outside or the back key closes it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lxj.xpopup.enums.PopupPosition;

public class BasePopupView extends FrameLayout {

    /** Set by XPopup.Builder; null means a centred popup without callback. */
    public PopupInfo popupInfo;

    private boolean created;
    private PopupWindow popupWindow;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout inflated into this view on the first show(); 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the layout was inflated and before the popup is first shown. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if ((popupWindow != null && popupWindow.isShowing()) || (dialog != null && dialog.isShowing())) {
            return this;
        }
        PopupInfo info = popupInfo != null ? popupInfo : new PopupInfo();
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
            if (info.popupCallback != null) {
                info.popupCallback.onCreated();
            }
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (info.atView != null) {
            showAttached(info.atView, info.popupPosition);
        } else {
            showCentred();
        }
        if (info.popupCallback != null) {
            info.popupCallback.onShow();
        }
        return this;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showAttached(View anchor, PopupPosition position) {
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets taps outside and the back key close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                notifyDismissed();
            }
        });
        if (position == PopupPosition.Top) {
            int width = anchor.getRootView().getWidth();
            measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            popupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + getMeasuredHeight()));
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    private void showCentred() {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
                notifyDismissed();
            }
        });
        dialog.show();
    }

    private void notifyDismissed() {
        if (popupInfo != null && popupInfo.popupCallback != null) {
            popupInfo.popupCallback.onDismiss();
        }
    }
}
