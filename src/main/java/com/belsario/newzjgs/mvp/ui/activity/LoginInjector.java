/*
 * Fills a LoginActivity's presenter and rxPermissions fields by direct assignment; the two static
 * methods are independent and can be called in either order.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belsario.newzjgs.mvp.presenter.LoginPresenter;

public final class LoginInjector {
  public static void injectPresenter(LoginActivity target, LoginPresenter presenter) {
    target.loginPresenter = presenter;
  }

  public static void injectRxPermissions(LoginActivity target, RxPermissions rxPermissions) {
    target.rxPermissions = rxPermissions;
  }
}
