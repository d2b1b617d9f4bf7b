/*
 * A menu screen whose three buttons open the add funds, withdraw funds and funds history screens
 * through startActivityOnTop. The toolbar's back button returns to the previous screen, and its
 * right-hand view is hidden. ButterKnife.bind connects the @OnClick methods and must follow
 * setContentView, because it looks the buttons up in the inflated layout.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

public class FundsActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds);
        ButterKnife.bind(this);
        setUpToolbar((ivBack, tvTitle, llRight, tvBalance) -> {
            ivBack.setOnClickListener(view -> onBackPressed());
            tvTitle.setText(getString(R.string.screen_funds));
            llRight.setVisibility(View.GONE);
        });
    }

    @OnClick(R.id.btn_add_funds)
    void onAddFundsClick() {
        startActivityOnTop(AddFundsActivity.class, false);
    }

    @OnClick(R.id.btn_withdraw_funds)
    void onWithdrawFundsClick() {
        startActivityOnTop(WithdrawFundsActivity.class, false);
    }

    @OnClick(R.id.btn_fund_history)
    void onFundRequestHistoryClick() {
        startActivityOnTop(FundsHistoryActivity.class, false);
    }
}
