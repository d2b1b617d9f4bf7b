package com.mb.mbgames.ui.activities;

/**
 * Half and full sangam bids on the shared bid form; the caller's game_type says which.
 */
public class SangamActivity extends BettingDashboardActivity {
}
