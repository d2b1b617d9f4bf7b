package com.mb.mbgames.ui.activities;

/**
 * Panel group bids on the shared bid form.
 */
public class PanelGroupActivity extends BettingDashboardActivity {

    @Override
    String getGameType() {
        return "PANEL_GROUP";
    }
}
