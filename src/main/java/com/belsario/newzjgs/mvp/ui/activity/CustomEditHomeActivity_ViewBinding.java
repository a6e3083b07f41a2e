/*
 * Fills the two view fields of the custom edit screen from ids in a source view and nulls them on
 * unbind. A missing view or a wrong type throws during construction, and a second unbind throws.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.iielse.switchbutton.SwitchView;
import com.belsario.newzjgs.R;

public class CustomEditHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value marks the bindings as cleared.
   */
  private CustomEditHomeActivity target;

  @UiThread
  public CustomEditHomeActivity_ViewBinding(CustomEditHomeActivity target, View source) {
    this.target = target;

    target.mToolbarCustomEdit = Utils.findRequiredViewAsType(source, R.id.custom_edit_toolbar, "field 'mToolbarCustomEdit'", Toolbar.class);
    target.mSvCustom = Utils.findRequiredViewAsType(source, R.id.sv_custom, "field 'mSvCustom'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomEditHomeActivity target = this.target;
    // Rejects a repeated unbind instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarCustomEdit = null;
    target.mSvCustom = null;
  }
}
