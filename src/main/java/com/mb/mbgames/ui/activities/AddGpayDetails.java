/*
 * Opens the shared plain screen titled with the add GPay details string, and adds nothing of its
 * own.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;

import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

public class AddGpayDetails extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPlainScreen(getString(R.string.screen_add_gpay_details));
    }
}
