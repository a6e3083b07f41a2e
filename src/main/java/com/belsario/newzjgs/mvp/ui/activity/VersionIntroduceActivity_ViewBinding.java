/*
 * Connects VersionIntroduceActivity's toolbar, RecyclerView and refresh layout fields to the views
 * in its layout, and clears them again on unbind.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belsario.newzjgs.R;

public class VersionIntroduceActivity_ViewBinding implements Unbinder {
  private VersionIntroduceActivity target;

  @UiThread
  public VersionIntroduceActivity_ViewBinding(VersionIntroduceActivity target, View source) {
    this.target = target;

    // Each lookup throws when an id is missing or the view has a different type, naming the field
    // in the message.
    target.mVersionIntroduceToolbar = Utils.findRequiredViewAsType(source, R.id.version_introduce_toolbar, "field 'mVersionIntroduceToolbar'", Toolbar.class);
    target.mRvVersionList = Utils.findRequiredViewAsType(source, R.id.rv_version_list, "field 'mRvVersionList'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionIntroduceActivity target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionIntroduceToolbar = null;
    target.mRvVersionList = null;
    target.mSmartRefresh = null;
  }
}
