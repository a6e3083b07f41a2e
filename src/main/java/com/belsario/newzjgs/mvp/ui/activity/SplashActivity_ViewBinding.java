/*
 * Binds the five view fields of SplashActivity to views found by id in the given root, casting
 * each to its declared type, and clears them on unbind. A missing view or a wrong type makes the
 * lookup throw, with the field name in the message.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newzjgs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.mIvSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'mIvSplash'", CircleImageView.class);
        target.mTvSplashText = Utils.findRequiredViewAsType(source, R.id.tv_splash_text, "field 'mTvSplashText'", TextView.class);
        target.mRlPic = Utils.findRequiredViewAsType(source, R.id.rl_pic, "field 'mRlPic'", RelativeLayout.class);
        target.mSplashDefault = Utils.findRequiredViewAsType(source, R.id.splash_default, "field 'mSplashDefault'", RelativeLayout.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // target is nulled before the fields, so calling unbind a second time throws instead of
        // running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvSplash = null;
        target.mTvSplashText = null;
        target.mRlPic = null;
        target.mSplashDefault = null;
        target.mTvVersion = null;

    }
}
