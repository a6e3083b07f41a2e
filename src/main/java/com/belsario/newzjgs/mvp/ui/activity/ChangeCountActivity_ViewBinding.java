/*
 * Butter Knife binding for ChangeCountActivity. The constructor looks up the toolbar and the
 * recycler view by id in the given root view and assigns them to the activity's fields, failing if
 * either is absent or of the wrong type. unbind clears those fields again.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newzjgs.R;

public class ChangeCountActivity_ViewBinding implements Unbinder {
  private ChangeCountActivity target;

  @UiThread
  public ChangeCountActivity_ViewBinding(ChangeCountActivity target, View source) {
    this.target = target;

    target.change_toolbar = Utils.findRequiredViewAsType(source, R.id.change_toolbar, "field 'change_toolbar'", Toolbar.class);
    target.change_recycler = Utils.findRequiredViewAsType(source, R.id.change_recycler, "field 'change_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeCountActivity target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.change_toolbar = null;
    target.change_recycler = null;
  }
}
