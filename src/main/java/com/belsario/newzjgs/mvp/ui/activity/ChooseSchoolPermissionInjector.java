/*
 * Assigns a supplied RxPermissions instance directly to a ChooseSchoolActivity's rxPermissions
 * field, with no checks.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public final class ChooseSchoolPermissionInjector {
  public static void injectRxPermissions(ChooseSchoolActivity target, RxPermissions rxPermissions) {
    target.rxPermissions = rxPermissions;
  }
}
