/*
 * Assigns a supplied RxPermissions instance directly to a HomeActivity's rxPermissions field.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public final class HomePermissionInjector {
  public static void injectRxPermissions(HomeActivity target, RxPermissions rxPermissions) {
    target.rxPermissions = rxPermissions;
  }
}
