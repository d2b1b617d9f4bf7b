/*
 * Binds three buttons in FundsActivity's layout to its click handlers, and detaches them again.
 * The one-argument constructor searches from the window's decor view, and the two-argument one
 * looks up each button by id. It attaches a debouncing listener to each button, which forwards a
 * tap to the matching method on the target. unbind may run only once: it drops the target first
 * and throws if called again.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class FundsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which marks the binding as released.
   */
  private FundsActivity target;

  private View btnAddFundsView;

  private View btnWithdrawFundsView;

  private View btnFundHistoryView;

  public FundsActivity_ViewBinding(FundsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FundsActivity_ViewBinding(final FundsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the handler in the error ButterKnife raises when this id is
    // missing from the layout, so binding fails at construction rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.btn_add_funds, "method 'onAddFundsClick'");
    btnAddFundsView = view;
    // The debouncing wrapper drops extra taps that arrive before the previous one has been
    // re-enabled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFundsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw_funds, "method 'onWithdrawFundsClick'");
    btnWithdrawFundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWithdrawFundsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fund_history, "method 'onFundRequestHistoryClick'");
    btnFundHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFundRequestHistoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable after unbind.
    btnAddFundsView.setOnClickListener(null);
    btnAddFundsView = null;
    btnWithdrawFundsView.setOnClickListener(null);
    btnWithdrawFundsView = null;
    btnFundHistoryView.setOnClickListener(null);
    btnFundHistoryView = null;
  }
}
