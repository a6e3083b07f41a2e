/*
 * Connects HomeActivity's view fields to views in a given layout and clears them again later. The
 * constructor looks up each view by resource id under the source view and writes it into the
 * activity's matching field. unbind first drops its own reference to the activity and then nulls
 * every field, so a second unbind call fails. Binding must happen once the layout exists, and
 * unbind exactly once when the views are no longer used.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newzjgs.R;

import devlight.io.library.ntb.NavigationTabBar;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards, which is how a repeated
   * unbind is detected.
   */
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is absent under
    // source or the view has another type, so removing or retyping one of these views breaks the
    // screen at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Unlike the other lookups, this one has no type check, so any View with this id is accepted.
    target.mHomeLine = Utils.findRequiredView(source, R.id.home_line, "field 'mHomeLine'");
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.ntb_horizontal, "field 'mTabBar'", NavigationTabBar.class);
    target.mHomePager = Utils.findRequiredViewAsType(source, R.id.home_pager, "field 'mHomePager'", ViewPager.class);
    target.mRlShakeContainer = Utils.findRequiredViewAsType(source, R.id.rl_shake_container, "field 'mRlShakeContainer'", RelativeLayout.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mTopLayout'", LinearLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mBottomLayout'", LinearLayout.class);
    target.mTopLine = Utils.findRequiredViewAsType(source, R.id.iv_top_line, "field 'mTopLine'", ImageView.class);
    target.mBottomLine = Utils.findRequiredViewAsType(source, R.id.iv_bottom_line, "field 'mBottomLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvScan = null;
    target.mToolbar = null;
    target.mHomeLine = null;
    target.mIvSetting = null;
    target.mTabBar = null;
    target.mHomePager = null;
    target.mRlShakeContainer = null;
    target.mTopLayout = null;
    target.mBottomLayout = null;
    target.mTopLine = null;
    target.mBottomLine = null;
  }
}
