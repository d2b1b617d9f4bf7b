package com.mb.mbgames.ui.activities;

/**
 * Two digit panel bids on the shared bid form.
 */
public class TwoDigitPanelActivity extends BettingDashboardActivity {

    @Override
    String getGameType() {
        return "TWO_DIGIT_PANEL";
    }
}
