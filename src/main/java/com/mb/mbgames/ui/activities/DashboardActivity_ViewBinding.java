/*
 * Connects a DashboardActivity to its layout. The constructor looks up seven views by id into the
 * activity's fields and attaches click handlers to five more, and unbind reverses both. The five
 * clickable views are also held here so unbind can detach their listeners. Binding must happen
 * after the layout is set, and unbind may run only once per instance.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  private View viewKuberStarline;

  private View viewUserMobileNo;

  private View viewAddFund;

  private View viewWithdrawFund;

  private View viewReferAndEarn;

  public DashboardActivity_ViewBinding(DashboardActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // string names the field in that error message.
    target.rvMatkaGames = Utils.findRequiredViewAsType(source, R.id.rvMatkaGames, "field 'rvMatkaGames'", RecyclerView.class);
    target.tvUserMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile_no, "field 'tvUserMobileNo'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvLorenNotice = Utils.findRequiredViewAsType(source, R.id.tv_loren_notice, "field 'tvLorenNotice'", TextView.class);
    target.llFunds = Utils.findRequiredViewAsType(source, R.id.ll_funds, "field 'llFunds'", LinearLayout.class);
    target.layout_counter=Utils.findRequiredViewAsType(source,R.id.layout_counter1,"field 'layout_counter'", RelativeLayout.class);
    target.fabCounter=Utils.findRequiredViewAsType(source, R.id.count, "field 'fabCounter'", TextView.class);
    // Click targets are looked up as plain Views because only the listener is needed, and each is
    // stored in its field for unbind.
    view = Utils.findRequiredView(source, R.id.btn_kuber_starline, "method 'onKuberStarlineClick'");
    viewKuberStarline = view;
    // The debouncing listener ignores further clicks until the current frame is done, so a quick
    // double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onKuberStarlineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_mobile_no, "method 'onUserMobileNoClick'");
    viewUserMobileNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserMobileNoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_fund, "method 'onAddFundClick'");
    viewAddFund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddFundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw_fund, "method 'onWithdrawFundClick'");
    viewWithdrawFund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWithdrawFundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refer_and_earn, "method 'onReferAndEarnClick'");
    viewReferAndEarn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReferAndEarnClick();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    // Target is cleared before the fields, so a second unbind call fails here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMatkaGames = null;
    target.tvUserMobileNo = null;
    target.swipeRefreshLayout = null;
    target.tvLorenNotice = null;
    target.llFunds = null;
    target.layout_counter=null;
    target.fabCounter=null;
    // Removing each listener drops the view's reference to the anonymous listener that holds the
    // activity.
    viewKuberStarline.setOnClickListener(null);
    viewKuberStarline = null;
    viewUserMobileNo.setOnClickListener(null);
    viewUserMobileNo = null;
    viewAddFund.setOnClickListener(null);
    viewAddFund = null;
    viewWithdrawFund.setOnClickListener(null);
    viewWithdrawFund = null;
    viewReferAndEarn.setOnClickListener(null);
    viewReferAndEarn = null;
  }
}
