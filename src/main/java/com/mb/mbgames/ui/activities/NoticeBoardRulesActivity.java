/*
 * Shows the notice-board rules layout and sets up a toolbar through the base class's callback: the
 * back icon calls onBackPressed, the title comes from a string resource, and the right-hand
 * section is hidden.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

public class NoticeBoardRulesActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board_rules);
        setUpToolbar((ivBack, tvTitle, llRight, tvWalletBalance) -> {
            ivBack.setOnClickListener(view -> onBackPressed());
            tvTitle.setText(getString(R.string.notice_board_rules));
            llRight.setVisibility(View.GONE);
        });
    }
}
