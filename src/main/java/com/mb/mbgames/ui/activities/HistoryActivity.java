/*
 * A menu screen whose six buttons each open a history screen on top of this one. The three bidding
 * buttons open BiddingHistoryActivity and the two result buttons open ResultHistoryActivity, each
 * with a "history_type" extra holding a resource string. The funds button opens
 * FundsHistoryActivity with no extra.
 */
package com.mb.mbgames.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

public class HistoryActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        setUpToolbar((ivBack, tvTitle, llRight, tvWalletBalance) -> {
            llRight.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.history));
            ivBack.setOnClickListener(v -> onBackPressed());
        });
    }

    @OnClick(R.id.btn_bid_history)
    void onBidHistoryClick() {
        // One bidding-history activity serves three kinds of history, told apart only by the
        // extra's text: bidding, starline or jackpot.
        Intent biddingHistoryIntent = new Intent(mActivity, BiddingHistoryActivity.class);
        // The extra carries the resolved resource text rather than a key, so its value depends on
        // the app's current locale.
        biddingHistoryIntent.putExtra("history_type", getString(R.string.bidding_history));
        startActivityOnTop(biddingHistoryIntent, false);
    }

    @OnClick(R.id.btn_starline_bid_history)
    void onStarlineBidHistory() {
        Intent biddingHistoryIntent = new Intent(mActivity, BiddingHistoryActivity.class);
        biddingHistoryIntent.putExtra("history_type", getString(R.string.starline_history));
        startActivityOnTop(biddingHistoryIntent, false);
    }

    @OnClick(R.id.btn_starline_result_history)
    void onStarlineResultHistory() {
        // Starline and jackpot results share this screen, with the same string values as the
        // matching bidding-history buttons.
        Intent resultHistoryIntent = new Intent(mActivity, ResultHistoryActivity.class);
        resultHistoryIntent.putExtra("history_type", getString(R.string.starline_history));
        startActivityOnTop(resultHistoryIntent, false);
    }

    @OnClick(R.id.btn_jackpot_bid_history)
    void onJackpotBidHistory() {
        Intent biddingHistoryIntent = new Intent(mActivity, BiddingHistoryActivity.class);
        biddingHistoryIntent.putExtra("history_type", getString(R.string.jackpot_history));
        startActivityOnTop(biddingHistoryIntent, false);
    }

    @OnClick(R.id.btn_jackpot_result_history)
    void onJackpotResultHistory() {
        Intent resultHistoryIntent = new Intent(mActivity, ResultHistoryActivity.class);
        resultHistoryIntent.putExtra("history_type", getString(R.string.jackpot_history));
        startActivityOnTop(resultHistoryIntent, false);
    }

    @OnClick(R.id.btn_fund_request_history)
    void onFundRequestHistory() {
        // No extra is passed here, unlike the other five buttons.
        startActivityOnTop(FundsHistoryActivity.class, false);
    }

}
