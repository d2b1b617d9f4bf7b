/*
 * Connects HistoryActivity's six buttons to its click methods by id and removes those listeners in
 * unbind. No fields of the activity are set. The binding holds each button only so unbind can
 * clear it. Construction must follow setContentView, since every lookup is required.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View btnBidHistoryView;

  private View btnStarlineBidHistoryView;

  private View btnStarlineResultHistoryView;

  private View btnJackpotBidHistoryView;

  private View btnJackpotResultHistoryView;

  private View btnFundRequestHistoryView;

  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Uses the activity's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so removing any of the six buttons
    // fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.btn_bid_history, "method 'onBidHistoryClick'");
    btnBidHistoryView = view;
    // Debouncing drops a click arriving right after another debounced click, so a fast double tap
    // starts one history screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBidHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_starline_bid_history, "method 'onStarlineBidHistory'");
    btnStarlineBidHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarlineBidHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_starline_result_history, "method 'onStarlineResultHistory'");
    btnStarlineResultHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarlineResultHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jackpot_bid_history, "method 'onJackpotBidHistory'");
    btnJackpotBidHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJackpotBidHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jackpot_result_history, "method 'onJackpotResultHistory'");
    btnJackpotResultHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJackpotResultHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fund_request_history, "method 'onFundRequestHistory'");
    btnFundRequestHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFundRequestHistory();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second call throw; the activity has no bound fields to null
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the anonymous classes' hold on the activity before the views
    // are released.
    btnBidHistoryView.setOnClickListener(null);
    btnBidHistoryView = null;
    btnStarlineBidHistoryView.setOnClickListener(null);
    btnStarlineBidHistoryView = null;
    btnStarlineResultHistoryView.setOnClickListener(null);
    btnStarlineResultHistoryView = null;
    btnJackpotBidHistoryView.setOnClickListener(null);
    btnJackpotBidHistoryView = null;
    btnJackpotResultHistoryView.setOnClickListener(null);
    btnJackpotResultHistoryView = null;
    btnFundRequestHistoryView.setOnClickListener(null);
    btnFundRequestHistoryView = null;
  }
}
