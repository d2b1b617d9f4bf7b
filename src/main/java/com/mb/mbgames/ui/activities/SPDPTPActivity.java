package com.mb.mbgames.ui.activities;

import com.mb.mbgames.utils.AppConstants;

/**
 * SP / DP / TP bids on the shared bid form.
 */
public class SPDPTPActivity extends BettingDashboardActivity {

    @Override
    String getGameType() {
        return AppConstants.SP_DP_TP;
    }
}
