/*
 * Binds NoNetTipActivity's single toolbar field to the toolbar_no_net view and clears it on
 * unbind; a second unbind throws because the target reference is already null.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newzjgs.R;

public class NoNetTipActivity_ViewBinding implements Unbinder {
  private NoNetTipActivity target;

  @UiThread
  public NoNetTipActivity_ViewBinding(NoNetTipActivity target, View source) {
    this.target = target;

    // Throws if toolbar_no_net is absent or is not a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_no_net, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoNetTipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
