/*
 * Fills FundsHistoryActivity's list and empty-message fields from its layout, and sets them back
 * to null on unbind. Binding fails at once if either id is missing or has the wrong view type.
 * unbind may run only once.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class FundsHistoryActivity_ViewBinding implements Unbinder {
  private FundsHistoryActivity target;

  public FundsHistoryActivity_ViewBinding(FundsHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FundsHistoryActivity_ViewBinding(FundsHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both that the id exists and that the view is a RecyclerView,
    // raising an error naming the field otherwise.
    target.rvFundsHistory = Utils.findRequiredViewAsType(source, R.id.rv_funds_history, "field 'rvFundsHistory'", RecyclerView.class);
    target.tvNoFundHistoryFound = Utils.findRequiredViewAsType(source, R.id.tv_no_fund_history_found, "field 'tvNoFundHistoryFound'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable, so its fields can be cleared after the binding's
    // own reference is dropped.
    FundsHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFundsHistory = null;
    target.tvNoFundHistoryFound = null;
  }
}
