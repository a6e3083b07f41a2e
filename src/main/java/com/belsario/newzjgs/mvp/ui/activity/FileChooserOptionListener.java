/*
 * Click handler for the take-picture row of the file-chooser dialog. It holds the activity, the
 * WebView's multi-file callback, its chooser params and the dialog, so that
 * ChooserPermissionCallback can reach them once the permission request completes.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

class FileChooserOptionListener implements View.OnClickListener {
    final CommonWebActivity activity;
    final ValueCallback callback;
    final WebChromeClient.FileChooserParams params;
    final Dialog dialog;
    FileChooserOptionListener(CommonWebActivity activity,ValueCallback callback,WebChromeClient.FileChooserParams params,
                              Dialog dialog) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.params = params;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        new RxPermissions(this.activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .subscribe(new ChooserPermissionCallback(this));
        // The dialog closes right away, while the permission result arrives later.
        dialog.dismiss();
    }
}
