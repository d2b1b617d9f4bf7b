package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

public class BiddingHistoryActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setUpToolbar((ivBack, tvTitle, rlTitleBar, tvBalance) -> {
            ivBack.setOnClickListener(view -> onBackPressed());
            tvTitle.setText(getIntent().getStringExtra("history_type"));
            rlTitleBar.setVisibility(View.GONE);
        });
    }
}
