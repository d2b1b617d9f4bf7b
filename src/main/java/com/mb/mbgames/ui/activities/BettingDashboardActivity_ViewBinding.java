/*
 * Wires the bid form's views and four click handlers into a BettingDashboardActivity, and undoes
 * that in unbind. ButterKnife.bind resolves to this class for the bid form and for any subclass
 * without a binding of its own. etJodiDigit is never set here, so it stays null. Each required
 * lookup throws if the layout lacks the id, and names the field or method in the message.
 */
package com.mb.mbgames.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mb.mbgames.R;

public class BettingDashboardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then refuses a second call.
   */
  private BettingDashboardActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View btnSubmitBidView;

  private View btnAddBiddingView;

  private View btnSelectGameTypeView;

  private View btnSelectGameDateView;

  public BettingDashboardActivity_ViewBinding(BettingDashboardActivity target) {
    // Searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public BettingDashboardActivity_ViewBinding(final BettingDashboardActivity target, View source) {
    this.target = target;

    View view;
    target.tvBettingDate = Utils.findRequiredViewAsType(source, R.id.tv_betting_date, "field 'tvBettingDate'", TextView.class);
    target.tvGameType = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'tvGameType'", TextView.class);
    target.etDigits = Utils.findRequiredViewAsType(source, R.id.et_digits, "field 'etDigits'", AppCompatAutoCompleteTextView.class);
    target.etPoints = Utils.findRequiredViewAsType(source, R.id.et_points, "field 'etPoints'", EditText.class);
    target.rvBiddings = Utils.findRequiredViewAsType(source, R.id.rv_biddings, "field 'rvBiddings'", RecyclerView.class);
    target.tv_no_betting = Utils.findRequiredViewAsType(source, R.id.tv_no_betting, "field 'tv_no_betting'", TextView.class);
    // btnSubmitBid is both a field and a click target, so it is found once, cast, stored, and then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.btnSubmitBid, "field 'btnSubmitBid' and method 'onSubmitBidClick'");
    target.btnSubmitBid = Utils.castView(view, R.id.btnSubmitBid, "field 'btnSubmitBid'", Button.class);
    btnSubmitBidView = view;
    // A second click that arrives, on this or any other debounced view, before the first click's
    // posted re-enable has run is dropped, so a fast double tap does not call onSubmitBidClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBidClick();
      }
    });
    // The add, session and date buttons are method-only bindings, so no field in the activity
    // holds them.
    view = Utils.findRequiredView(source, R.id.btn_add_bidding, "method 'onAddBiddingClick'");
    btnAddBiddingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBiddingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_game_type, "method 'onSelectGameTypeClick'");
    btnSelectGameTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectGameTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_game_date, "method 'onSelectGameDate'");
    btnSelectGameDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectGameDate();
      }
    });
  }

  @Override
  public void unbind() {
    BettingDashboardActivity target = this.target;
    // A second unbind fails here instead of clearing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBettingDate = null;
    target.tvGameType = null;
    target.etDigits = null;
    target.etPoints = null;
    target.rvBiddings = null;
    target.tv_no_betting = null;
    target.btnSubmitBid = null;

    // Listeners are removed so the views no longer reference the activity after unbinding.
    btnSubmitBidView.setOnClickListener(null);
    btnSubmitBidView = null;
    btnAddBiddingView.setOnClickListener(null);
    btnAddBiddingView = null;
    btnSelectGameTypeView.setOnClickListener(null);
    btnSelectGameTypeView = null;
    btnSelectGameDateView.setOnClickListener(null);
    btnSelectGameDateView = null;
  }
}
