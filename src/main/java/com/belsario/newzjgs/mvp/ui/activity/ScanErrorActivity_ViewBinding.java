/*
 * Binds ScanErrorActivity's toolbar field from toolbar_no_scan and later clears it; unbind works
 * once and then throws, because its target reference is gone.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newzjgs.R;

public class ScanErrorActivity_ViewBinding implements Unbinder {
  private ScanErrorActivity target;

  @UiThread
  public ScanErrorActivity_ViewBinding(ScanErrorActivity target, View source) {
    this.target = target;

    // Fails with an exception if the layout lacks toolbar_no_scan or holds a view there that is
    // not a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_no_scan, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
