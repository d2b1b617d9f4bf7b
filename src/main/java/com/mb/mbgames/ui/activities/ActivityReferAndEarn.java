/*
 * Shows the refer-and-earn plain screen, then fills its text with the user's referrer id placed
 * into the refer-id string.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

public class ActivityReferAndEarn extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPlainScreen(getString(R.string.screen_refer_and_earn));
        // No layout is set in this class, so tv_plain_text exists only after setUpPlainScreen has
        // run.
        TextView tvPlainText = findViewById(R.id.tv_plain_text);
        tvPlainText.setText(getString(R.string.screen_your_refer_id, mPrefManager.getReferrerId()));
    }
}
