/*
 * Butter Knife binding for ChooseCityActivity, created when initData calls ButterKnife.bind. The
 * constructor finds each of the six bound views by id in the root view and assigns it to the
 * matching activity field, failing if any is missing or of another type. unbind drops the target
 * first and then nulls every field.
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

public class ChooseCityActivity_ViewBinding implements Unbinder {
  private ChooseCityActivity target;

  @UiThread
  public ChooseCityActivity_ViewBinding(ChooseCityActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.mIv_search, "field 'mIvSearch'", ImageView.class);
    target.mIvDeleteSearch = Utils.findRequiredViewAsType(source, R.id.mIv_deleteSearch, "field 'mIvDeleteSearch'", ImageView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.mEt_search, "field 'mEtSearch'", EditText.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.mRv, "field 'mRv'", RecyclerView.class);
    target.mChooseSchoolRefresh = Utils.findRequiredViewAsType(source, R.id.mChooseSchool_refresh, "field 'mChooseSchoolRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCityActivity target = this.target;
    // Guards against a double unbind: target is cleared before the fields, so a second call always
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvSearch = null;
    target.mIvDeleteSearch = null;
    target.mEtSearch = null;
    target.mRv = null;
    target.mChooseSchoolRefresh = null;
  }
}
