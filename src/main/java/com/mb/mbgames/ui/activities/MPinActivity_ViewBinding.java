/*
 * Connects an MPinActivity to its views and click handlers from a root view, and later undoes that
 * connection. The constructor assigns typed views to the activity's fields. It wires debouncing
 * listeners for forgot-MPIN, helpline and logout to the matching activity methods, and keeps those
 * three views so unbind can detach their listeners. unbind may run once; a second call throws
 * IllegalStateException.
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

public class MPinActivity_ViewBinding implements Unbinder {
  private MPinActivity target;

  private View tvForgotMpinView;

  private View tvHelplineNumberView;

  private View tvLogoutView;

  public MPinActivity_ViewBinding(MPinActivity target) {
    // Uses the decor view as the root, so the layout must already be set; otherwise the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public MPinActivity_ViewBinding(final MPinActivity target, View source) {
    this.target = target;

    View view;
    target.tvMPinMsg = Utils.findRequiredViewAsType(source, R.id.tv_mpin_msg, "field 'tvMPinMsg'", TextView.class);
    target.etMPinOne = Utils.findRequiredViewAsType(source, R.id.et_mpin_one, "field 'etMPinOne'", EditText.class);
    target.etMPinTwo = Utils.findRequiredViewAsType(source, R.id.et_mpin_two, "field 'etMPinTwo'", EditText.class);
    target.etMPinThree = Utils.findRequiredViewAsType(source, R.id.et_mpin_three, "field 'etMPinThree'", EditText.class);
    target.etMPinFour = Utils.findRequiredViewAsType(source, R.id.et_mpin_four, "field 'etMPinFour'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forgot_mpin, "field 'tvForgotMpin' and method 'onForgotMPinClick'");
    target.tvForgotMpin = Utils.castView(view, R.id.tv_forgot_mpin, "field 'tvForgotMpin'", TextView.class);
    tvForgotMpinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotMPinClick();
      }
    });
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
    // The logout view has no field on the activity; it is kept only here so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onLogoutUserClick'");
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutUserClick();
      }
    });
  }

  @Override
  public void unbind() {
    MPinActivity target = this.target;
    // A null target marks the binding as already cleared; it is nulled first so a repeated call
    // fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMPinMsg = null;
    target.etMPinOne = null;
    target.etMPinTwo = null;
    target.etMPinThree = null;
    target.etMPinFour = null;
    target.tvForgotMpin = null;
    target.llHelplineNumber = null;
    target.tvHelplineNumber = null;

    // Detaching each listener drops the anonymous listener's reference to the activity.
    tvForgotMpinView.setOnClickListener(null);
    tvForgotMpinView = null;
    tvHelplineNumberView.setOnClickListener(null);
    tvHelplineNumberView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
  }
}
