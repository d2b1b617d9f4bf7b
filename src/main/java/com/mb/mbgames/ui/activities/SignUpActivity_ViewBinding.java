/*
 * Binds the sign-up screen's views to the activity's fields and wires two click handlers, then
 * undoes all of it in unbind. The one-argument constructor searches the activity's window decor
 * view. Each lookup throws if the id is missing or the view has the wrong type, so the layout must
 * contain every id used here.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SignUpActivity target;

  /**
   * Kept only so unbind can remove the privacy-policy click listener.
   */
  private View tvSignUpPrivacyPolicyView;

  private View btnSignUpView;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etUserMobileNo = Utils.findRequiredViewAsType(source, R.id.et_user_mobile_no, "field 'etUserMobileNo'", EditText.class);
    target.etReferBy = Utils.findRequiredViewAsType(source, R.id.et_refer_by, "field 'etReferBy'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    // One lookup serves both a field and a click handler, so the view is fetched untyped first and
    // cast separately.
    view = Utils.findRequiredView(source, R.id.tv_signup_privacy_policy, "field 'tvSignUpPrivacyPolicy' and method 'onPrivacyPolicyClick'");
    target.tvSignUpPrivacyPolicy = Utils.castView(view, R.id.tv_signup_privacy_policy, "field 'tvSignUpPrivacyPolicy'", TextView.class);
    tvSignUpPrivacyPolicyView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyPolicyClick();
      }
    });
    target.tvSignupUserMobilNo = Utils.findRequiredViewAsType(source, R.id.tv_signup_user_mobile_no, "field 'tvSignupUserMobilNo'", TextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    // The sign-up button has a click handler but no field on the activity, so only this class
    // keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'onSignUpClick'");
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etUserName = null;
    target.etUserMobileNo = null;
    target.etReferBy = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.tvSignUpPrivacyPolicy = null;
    target.tvSignupUserMobilNo = null;
    target.tvAppVersion = null;

    // Listeners are cleared so the views no longer hold a callback into the activity.
    tvSignUpPrivacyPolicyView.setOnClickListener(null);
    tvSignUpPrivacyPolicyView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
  }
}
