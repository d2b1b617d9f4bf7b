/*
 * Opens the plain screen titled by the caller's history_type extra, which is null when the caller
 * sets no such extra.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;

import com.mb.mbgames.ui.BaseAppCompactActivity;

public class ResultHistoryActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPlainScreen(getIntent().getStringExtra("history_type"));
    }
}
