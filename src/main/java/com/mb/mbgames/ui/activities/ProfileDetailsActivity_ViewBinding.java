/*
 * Connects ProfileDetailsActivity to its layout. The name TextView is stored in the activity, and
 * four buttons get debouncing click listeners that call the activity's navigation handlers. The
 * binding keeps those four button views so that a single unbind can clear the field and detach
 * every listener.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class ProfileDetailsActivity_ViewBinding implements Unbinder {
  private ProfileDetailsActivity target;

  /**
   * The four button views are held only here, because the activity has no fields for them; unbind
   * needs them to remove the listeners.
   */
  private View bankDetailsView;

  private View paytmView;

  private View googlePayView;

  private View upiView;

  public ProfileDetailsActivity_ViewBinding(ProfileDetailsActivity target) {
    // Uses the decor view as the root, so this works only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileDetailsActivity_ViewBinding(ProfileDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a TextView.
    target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvProfileName'", TextView.class);
    // Finds the view only for its click handler; no activity field is set.
    view = Utils.findRequiredView(source, R.id.btnBankDetails, "method 'onBankDetailsClick'");
    bankDetailsView = view;
    // Taps that arrive before the previous click has been handled are ignored, so one tap opens at
    // most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankDetailsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPaytm, "method 'onPaytmClick'");
    paytmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaytmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGooglePay, "method 'onGooglePayClick'");
    googlePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGooglePayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpi, "method 'onUpiClick'");
    upiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpiClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileDetailsActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProfileName = null;

    // Removing the listeners breaks their link to the activity, so the released views do not keep
    // it in memory.
    bankDetailsView.setOnClickListener(null);
    bankDetailsView = null;
    paytmView.setOnClickListener(null);
    paytmView = null;
    googlePayView.setOnClickListener(null);
    googlePayView = null;
    upiView.setOnClickListener(null);
    upiView = null;
  }
}
