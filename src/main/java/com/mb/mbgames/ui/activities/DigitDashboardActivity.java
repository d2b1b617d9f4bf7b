/*
 * Screen that only inflates the digit dashboard layout on creation, on top of the base activity's
 * own setup.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;

import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

public class DigitDashboardActivity extends BaseAppCompactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digit_dashboard);

    }
}
