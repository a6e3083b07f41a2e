/*
 * Connects VersionCheckActivity's view fields to the views in its layout. The constructor looks
 * each view up by id in the given root view, and unbind clears the fields again.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newzjgs.R;

public class VersionCheckActivity_ViewBinding implements Unbinder {
  private VersionCheckActivity target;

  @UiThread
  public VersionCheckActivity_ViewBinding(VersionCheckActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // name goes into that error message.
    target.mSettingToolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mSettingToolbar'", Toolbar.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    target.mTvVersionId = Utils.findRequiredViewAsType(source, R.id.tv_version_id, "field 'mTvVersionId'", TextView.class);
    target.mRlFunctionIntroduction = Utils.findRequiredViewAsType(source, R.id.rl_function_introduction, "field 'mRlFunctionIntroduction'", RelativeLayout.class);
    target.mRlCheckNewVersion = Utils.findRequiredViewAsType(source, R.id.rl_check_new_version, "field 'mRlCheckNewVersion'", RelativeLayout.class);
    target.mIvApp = Utils.findRequiredViewAsType(source, R.id.iv_app, "field 'mIvApp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionCheckActivity target = this.target;
    // A second unbind throws because target was already cleared; nulling the fields stops the
    // activity from keeping references to these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingToolbar = null;
    target.mTvAppName = null;
    target.mTvVersionId = null;
    target.mRlFunctionIntroduction = null;
    target.mRlCheckNewVersion = null;
    target.mIvApp = null;
  }
}
