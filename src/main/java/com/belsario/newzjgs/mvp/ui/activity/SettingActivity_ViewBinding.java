/*
 * Binds SettingActivity's toolbar, list and log-out text fields to views under the source view and
 * clears them on unbind. The activity's adapter setup and listeners read these fields, so binding
 * must come before them. unbind may run only once, since it throws once its target reference is
 * null.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newzjgs.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view under it has another type.
    target.mSettingToolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mSettingToolbar'", Toolbar.class);
    target.mSettingRecycler = Utils.findRequiredViewAsType(source, R.id.setting_recycler, "field 'mSettingRecycler'", RecyclerView.class);
    target.mTvLogOut = Utils.findRequiredViewAsType(source, R.id.tv_log_out, "field 'mTvLogOut'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call lands here, because the first call already set the reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingToolbar = null;
    target.mSettingRecycler = null;
    target.mTvLogOut = null;
  }
}
