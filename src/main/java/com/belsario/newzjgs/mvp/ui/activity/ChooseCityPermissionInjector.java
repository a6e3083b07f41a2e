/*
 * Assigns a supplied RxPermissions instance straight to a ChooseCityActivity's rxPermissions
 * field.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public final class ChooseCityPermissionInjector {
  public static void injectRxPermissions(ChooseCityActivity target, RxPermissions rxPermissions) {
    target.rxPermissions = rxPermissions;
  }
}
