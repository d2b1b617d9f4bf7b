package com.mb.mbgames.ui.activities;

/**
 * Group jodi bids on the shared bid form (its own _ViewBinding binds et_jodi_digit).
 */
public class GroupJodiActivity extends BettingDashboardActivity {

    @Override
    String getGameType() {
        return "GROUP_JODI";
    }
}
