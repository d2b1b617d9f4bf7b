/*
 * Connects the views of an AddFundsViaUpiActivity screen to that activity's fields and click
 * methods, and undoes that link. It binds the same ids as the add-funds binding plus an
 * app-version text view. It sends the add button's clicks to onAddFundsClick and the mobile-number
 * row's clicks to onUserMobileNoClick. unbind may run once; it nulls the five bound fields and
 * removes both click listeners so the views no longer call into the activity.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class AddFundsViaUpiActivity_ViewBinding implements Unbinder {
  private AddFundsViaUpiActivity target;

  private View btnAddFundsView;

  private View llUserMobileNoView;

  @UiThread
  public AddFundsViaUpiActivity_ViewBinding(AddFundsViaUpiActivity target) {
    // The window's decor view is the root for every lookup, so binding must come after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFundsViaUpiActivity_ViewBinding(AddFundsViaUpiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or the view has another type, so the
    // layout must contain each of these ids.
    target.etAddFunds = Utils.findRequiredViewAsType(source, R.id.et_add_funds, "field 'etAddFunds'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_funds, "field 'btnAddFunds' and method 'onAddFundsClick'");
    target.btnAddFunds = Utils.castView(view, R.id.btn_add_funds, "field 'btnAddFunds'", Button.class);
    btnAddFundsView = view;
    // Debouncing drops repeat clicks until the posted re-enable runs on the main loop, so a quick
    // double tap calls onAddFundsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFundsClick();
      }
    });
    target.tvMinAmountMessage = Utils.findRequiredViewAsType(source, R.id.tv_min_amount_message, "field 'tvMinAmountMessage'", TextView.class);
    target.tvUserMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile_no, "field 'tvUserMobileNo'", TextView.class);
    // Unlike the add-funds binding, this one also requires tv_app_version in the layout.
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    // The row is wired for clicks only and kept in llUserMobileNoView so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.ll_user_mobile_no, "method 'onUserMobileNoClick'");
    llUserMobileNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserMobileNoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFundsViaUpiActivity target = this.target;
    // A repeated unbind throws IllegalStateException, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAddFunds = null;
    target.btnAddFunds = null;
    target.tvMinAmountMessage = null;
    target.tvUserMobileNo = null;
    target.tvAppVersion = null;

    btnAddFundsView.setOnClickListener(null);
    btnAddFundsView = null;
    llUserMobileNoView.setOnClickListener(null);
    llUserMobileNoView = null;
  }
}
