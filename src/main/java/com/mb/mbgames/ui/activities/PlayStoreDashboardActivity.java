/*
 * Shows a static layout and does nothing else: no views are bound and no handlers are attached.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;

import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

public class PlayStoreDashboardActivity extends BaseAppCompactActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playstore_dashboard);
    }
}
