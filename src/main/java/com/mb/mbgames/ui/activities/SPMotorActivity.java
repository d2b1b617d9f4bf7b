package com.mb.mbgames.ui.activities;

/**
 * SP motor bids on the shared bid form.
 */
public class SPMotorActivity extends BettingDashboardActivity {

    @Override
    String getGameType() {
        return "SP_MOTOR";
    }
}
