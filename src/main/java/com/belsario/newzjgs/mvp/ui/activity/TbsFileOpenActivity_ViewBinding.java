/*
 * Binds eleven view fields of TbsFileOpenActivity to views in the given root, and clears the same
 * eleven on unbind. Each lookup is by id and fails with an exception naming the field if the view
 * is absent. All but mPasswordLine are also cast to a declared type, such as RxProgressBar for the
 * download progress bar.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vondear.rxui.view.RxProgressBar;
import com.belsario.newzjgs.R;

public class TbsFileOpenActivity_ViewBinding implements Unbinder {
    private TbsFileOpenActivity target;

    @UiThread
    public TbsFileOpenActivity_ViewBinding(TbsFileOpenActivity target, View source) {
        this.target = target;

        // findRequiredView does no cast, so mPasswordLine is only required to exist, whatever view
        // type it has.
        target.mPasswordLine = Utils.findRequiredView(source, R.id.password_line, "field 'mPasswordLine'");
        target.mTvFilename = Utils.findRequiredViewAsType(source, R.id.tv_filename, "field 'mTvFilename'", TextView.class);
        target.mTvFilesize = Utils.findRequiredViewAsType(source, R.id.tv_filesize, "field 'mTvFilesize'", TextView.class);
        target.mProgressDownload = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'mProgressDownload'", RxProgressBar.class);
        target.mTvOpenFile = Utils.findRequiredViewAsType(source, R.id.tv_open_file, "field 'mTvOpenFile'", TextView.class);
        target.mOriginalContainer = Utils.findRequiredViewAsType(source, R.id.original_container, "field 'mOriginalContainer'", LinearLayout.class);
        target.mRlOut = Utils.findRequiredViewAsType(source, R.id.rl_out, "field 'mRlOut'", RelativeLayout.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
        target.mIvFilePic = Utils.findRequiredViewAsType(source, R.id.iv_file_pic, "field 'mIvFilePic'", ImageView.class);
        // A failed lookup stops the constructor, so the fields assigned before it stay set and the
        // rest stay unset.
        target.mFileToolbar = Utils.findRequiredViewAsType(source, R.id.file_toolbar, "field 'mFileToolbar'", Toolbar.class);
        target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TbsFileOpenActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the views be released while the activity object itself is still
        // referenced.
        target.mPasswordLine = null;
        target.mTvFilename = null;
        target.mTvFilesize = null;
        target.mProgressDownload = null;
        target.mTvOpenFile = null;
        target.mOriginalContainer = null;
        target.mRlOut = null;
        target.mFrameLayout = null;
        target.mIvFilePic = null;
        target.mFileToolbar = null;
        target.mIvShare = null;

    }
}
