/*
 * Wires LoginActivity's view fields to the views found under a source view and clears them again
 * on unbind. The constructor stores the target, then fetches each of twenty-four views by id,
 * checking its type, and writes it into the matching field on the activity. unbind reverses this
 * by dropping its own reference first and then nulling the same twenty-four fields. Binding
 * happens once per layout, and unbind may follow only once, since a second call throws.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newzjgs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that it already ran.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each required lookup throws, with the quoted field name in its message, when the id is
    // missing under source or the view is not of the given class; for example, a plain ImageView
    // under iv_school_img would fail the CircleImageView check.
    target.mIvSchoolImg = Utils.findRequiredViewAsType(source, R.id.iv_school_img, "field 'mIvSchoolImg'", CircleImageView.class);
    target.mTvWelcomeAppDeveloper = Utils.findRequiredViewAsType(source, R.id.tv_welcome_app_developer, "field 'mTvWelcomeAppDeveloper'", TextView.class);
    target.mEtPleaseInputUsername = Utils.findRequiredViewAsType(source, R.id.et_please_input_username, "field 'mEtPleaseInputUsername'", EditText.class);
    target.mUsernameDelete = Utils.findRequiredViewAsType(source, R.id.username_delete, "field 'mUsernameDelete'", ImageView.class);
    target.mEtPleaseInputPassword = Utils.findRequiredViewAsType(source, R.id.et_please_input_password, "field 'mEtPleaseInputPassword'", EditText.class);
    target.mPasswordDelete = Utils.findRequiredViewAsType(source, R.id.password_delete, "field 'mPasswordDelete'", ImageView.class);
    target.mTvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'mTvForgetPassword'", TextView.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mTvHasTrouble = Utils.findRequiredViewAsType(source, R.id.tv_has_trouble, "field 'mTvHasTrouble'", TextView.class);
    // Two CheckBox views are bound, this one and mCheckbox further down, from the different ids
    // cb_remember_pw and checkbox.
    target.mCbRememberPw = Utils.findRequiredViewAsType(source, R.id.cb_remember_pw, "field 'mCbRememberPw'", CheckBox.class);
    target.mIvSeePassword = Utils.findRequiredViewAsType(source, R.id.iv_see_password, "field 'mIvSeePassword'", ImageView.class);
    // The type checked here is RelativeLayout, so the layout must declare ll_top_out with that
    // class or a subclass of it.
    target.mLlTopOut = Utils.findRequiredViewAsType(source, R.id.ll_top_out, "field 'mLlTopOut'", RelativeLayout.class);
    // This is the support-library v4 NestedScrollView, so the layout must use that same class for
    // the cast to pass.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mRlTopText = Utils.findRequiredViewAsType(source, R.id.rl_top_text, "field 'mRlTopText'", RelativeLayout.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    target.mUserAppeal = Utils.findRequiredViewAsType(source, R.id.user_appeal, "field 'mUserAppeal'", TextView.class);
    target.mUserCreate = Utils.findRequiredViewAsType(source, R.id.user_create, "field 'mUserCreate'", TextView.class);
    target.mTvKonwAll = Utils.findRequiredViewAsType(source, R.id.tv_konw_all, "field 'mTvKonwAll'", TextView.class);
    target.mTvUseHelp = Utils.findRequiredViewAsType(source, R.id.tv_use_help, "field 'mTvUseHelp'", TextView.class);
    target.mBtnPhone = Utils.findRequiredViewAsType(source, R.id.btn_phone, "field 'mBtnPhone'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A repeated unbind throws IllegalStateException instead of running again, because the first
    // call already set the reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference keeps it from holding on to the activity after
    // unbinding.
    this.target = null;

    // Nulling the fields releases the views held by the activity; any activity code that reads
    // them after this point sees null.
    target.mIvSchoolImg = null;
    target.mTvWelcomeAppDeveloper = null;
    target.mEtPleaseInputUsername = null;
    target.mUsernameDelete = null;
    target.mEtPleaseInputPassword = null;
    target.mPasswordDelete = null;
    target.mTvForgetPassword = null;
    target.mBtnLogin = null;
    target.mTvHasTrouble = null;
    target.mCbRememberPw = null;
    target.mIvSeePassword = null;
    target.mLlTopOut = null;
    target.mScrollView = null;
    target.mRlTopText = null;
    target.mRlBack = null;
    target.mIvBack = null;
    target.mTvBack = null;
    target.mCheckbox = null;
    target.mTvProtocol = null;
    target.mUserAppeal = null;
    target.mUserCreate = null;
    target.mTvKonwAll = null;
    target.mTvUseHelp = null;
    target.mBtnPhone = null;
  }
}
