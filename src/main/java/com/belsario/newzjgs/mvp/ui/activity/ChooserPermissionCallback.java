/*
 * Receives the camera and storage permission result that FileChooserOptionListener requested and
 * completes the page's file-chooser request. If permission is granted, the callback and params go
 * to the activity's WebUpLoadHandler. If it is refused, the callback is answered with null.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import com.belsario.newzjgs.utils.imp.WebUpLoadHandler;

import io.reactivex.functions.Consumer;

import unnamed.ToastUtils;

class ChooserPermissionCallback implements Consumer<Boolean> {
    final FileChooserOptionListener listener;
    ChooserPermissionCallback(FileChooserOptionListener listener) {
        this.listener = listener;
    }
    @Override
    public void accept(Boolean granted) throws Exception {
        if(granted) {
            // 已经获取权限
            if(listener.activity.uploadHandler == null) {
                listener.activity.uploadHandler = new WebUpLoadHandler(listener.activity);
            }
            listener.activity.uploadHandler.openFileChooser(this.listener.callback,this.listener.params);
        } else {
            // 未获取权限
            ToastUtils.show("请开启相应权限");
            listener.callback.onReceiveValue(null);
        }
    }
}
