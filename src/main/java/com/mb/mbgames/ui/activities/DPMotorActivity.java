package com.mb.mbgames.ui.activities;

/**
 * DP motor bids on the shared bid form.
 */
public class DPMotorActivity extends BettingDashboardActivity {

    @Override
    String getGameType() {
        return "DP_MOTOR";
    }
}
