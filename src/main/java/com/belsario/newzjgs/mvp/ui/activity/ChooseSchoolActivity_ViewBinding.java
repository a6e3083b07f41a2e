/*
 * Fills the activity's view fields by looking up each id in a source view and clears them again on
 * unbind. The constructor's required lookups throw if a view is missing or has the wrong type,
 * naming the field in the message. unbind nulls target first, so a second call throws instead of
 * clearing twice.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belsario.newzjgs.R;

public class ChooseSchoolActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value marks the bindings as already cleared.
   */
  private ChooseSchoolActivity target;

  @UiThread
  public ChooseSchoolActivity_ViewBinding(ChooseSchoolActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error message if this id is missing or is not a
    // Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvDeleteSearch = Utils.findRequiredViewAsType(source, R.id.iv_delete_search, "field 'mIvDeleteSearch'", ImageView.class);
    target.mChooseSchoolRefresh = Utils.findRequiredViewAsType(source, R.id.choose_school_refresh, "field 'mChooseSchoolRefresh'", SmartRefreshLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSchoolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mIvSearch = null;
    target.mEtSearch = null;
    target.mRecyclerView = null;
    target.mIvDeleteSearch = null;
    target.mChooseSchoolRefresh = null;
    target.mIvBack = null;
  }
}
