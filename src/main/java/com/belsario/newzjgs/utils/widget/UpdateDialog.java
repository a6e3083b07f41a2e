/*
 * Wraps a caller-built view in a themed Dialog and attaches click listeners to its children by id.
 */
package com.belsario.newzjgs.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The app-update dialog: shows the caller's view and reports taps on the child views it names.
 */
public class UpdateDialog extends Dialog {
    private final View contentView;

    public UpdateDialog(Context context, int theme, boolean cancelable, View view) {
        super(context, theme);
        contentView = view;
        setContentView(view);
        setCancelable(cancelable);
        // One flag controls both the back key and taps outside the dialog.
        setCanceledOnTouchOutside(cancelable);
    }

    /** Reports taps on the child view with this id to the callback, with that id. */
    public void setOnclickListener(int viewId, final ClickCallBack callBack) {
        View child = contentView.findViewById(viewId);
        if (child == null) {
            // An id that is not found in the view is ignored, and no listener is set.
            return;
        }
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v.getId() equals viewId, so one callback can serve several buttons by switching
                // on the id.
                callBack.onClickDialogChild(v.getId());
            }
        });
    }

    public interface ClickCallBack {
        void onClickDialogChild(int id);
    }
}
