package com.mb.mbgames.ui.activities;

/**
 * Even / odd bids on the shared bid form.
 */
public class EvenOddActivity extends BettingDashboardActivity {

    @Override
    String getGameType() {
        return "EVEN_ODD";
    }
}
