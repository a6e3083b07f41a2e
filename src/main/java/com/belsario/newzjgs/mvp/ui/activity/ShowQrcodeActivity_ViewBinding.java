/*
 * Connects the five annotated view fields of ShowQrcodeActivity to views in the given root, and
 * disconnects them again on unbind. Utils.findRequiredViewAsType looks each view up by id and
 * casts it. It fails with an exception naming the field if the view is missing or of another type.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newzjgs.R;

public class ShowQrcodeActivity_ViewBinding implements Unbinder {
    private ShowQrcodeActivity target;

    @UiThread
    public ShowQrcodeActivity_ViewBinding(ShowQrcodeActivity target, View source) {
        this.target = target;

        target.mQrToolbar = Utils.findRequiredViewAsType(source, R.id.qr_toolbar, "field 'mQrToolbar'", Toolbar.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mIvQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'mIvQr'", ImageView.class);
        target.tv_qr_department = Utils.findRequiredViewAsType(source, R.id.tv_qr_department, "field 'tv_qr_department'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowQrcodeActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of clearing the fields
        // twice; afterwards all five view fields of the activity are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQrToolbar = null;
        target.mTvUserName = null;
        target.mIvQr = null;
        target.tv_qr_department = null;

        target.tv_date = null;

    }
}
