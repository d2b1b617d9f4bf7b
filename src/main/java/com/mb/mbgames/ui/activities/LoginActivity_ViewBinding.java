/*
 * Connects a LoginActivity to the views of a root view and later undoes that connection. The
 * constructor looks up each required view by id and stores typed references in the activity's
 * fields. It also attaches debouncing click listeners that forward to the activity's handler
 * methods, and keeps every clicked view in its own field. unbind then uses those fields to clear
 * the activity's references and detach the listeners. The binding can be cleared once; a second
 * unbind throws IllegalStateException.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvLoginPrivacyPolicyView;

  private View tvHelplineNumberView;

  private View tvForgotUsernameView;

  private View tvForgotPasswordView;

  private View btnLoginView;

  private View tvSignUpView;

  /**
   * Uses the window's decor view as the root, so it must run after the activity's content view is
   * set; otherwise the required lookups throw because the ids are not found.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The description names both the field and the handler method, so the exception raised for a
    // missing view tells which binding needed it.
    view = Utils.findRequiredView(source, R.id.tv_login_privacy_policy, "field 'tvLoginPrivacyPolicy' and method 'onPrivacyPolicyClick'");
    target.tvLoginPrivacyPolicy = Utils.castView(view, R.id.tv_login_privacy_policy, "field 'tvLoginPrivacyPolicy'", TextView.class);
    tvLoginPrivacyPolicyView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClick();
      }
    });
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.llHelplineNumber = Utils.findRequiredViewAsType(source, R.id.ll_helpline_number, "field 'llHelplineNumber'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_helpline_number, "field 'tvHelplineNumber' and method 'onHelplineNumberClick'");
    target.tvHelplineNumber = Utils.castView(view, R.id.tv_helpline_number, "field 'tvHelplineNumber'", TextView.class);
    tvHelplineNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelplineNumberClick();
      }
    });
    // The forgot-username, forgot-password, login and sign-up views have no field on the activity;
    // they are held only here so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.tv_forgot_username, "method 'onForgotUsernameClick'");
    tvForgotUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotUsernameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'onForgotPasswordClick'");
    tvForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "method 'onSignUpClick'");
    tvSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target is what marks the binding as already cleared, which is why it is nulled before
    // any other clearing happens.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etPassword = null;
    target.tvLoginPrivacyPolicy = null;
    target.tvAppVersion = null;
    target.llHelplineNumber = null;
    target.tvHelplineNumber = null;

    // Each listener is removed so the view no longer holds the anonymous listener, which
    // references the activity.
    tvLoginPrivacyPolicyView.setOnClickListener(null);
    tvLoginPrivacyPolicyView = null;
    tvHelplineNumberView.setOnClickListener(null);
    tvHelplineNumberView = null;
    tvForgotUsernameView.setOnClickListener(null);
    tvForgotUsernameView = null;
    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvSignUpView.setOnClickListener(null);
    tvSignUpView = null;
  }
}
