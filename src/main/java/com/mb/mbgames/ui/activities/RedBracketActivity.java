package com.mb.mbgames.ui.activities;

/**
 * Red bracket bids on the shared bid form.
 */
public class RedBracketActivity extends BettingDashboardActivity {

    @Override
    String getGameType() {
        return "RED_BRACKET";
    }
}
