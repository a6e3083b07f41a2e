/*
 * Assigns a supplied RxPermissions instance directly to a SplashActivity's rxPermissions field.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public final class SplashPermissionInjector {
  public static void injectRxPermissions(SplashActivity target, RxPermissions rxPermissions) {
    target.rxPermissions = rxPermissions;
  }
}
