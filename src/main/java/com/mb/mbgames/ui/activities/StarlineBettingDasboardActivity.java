package com.mb.mbgames.ui.activities;

import android.os.Bundle;

import com.mb.mbgames.model.StarlineGameInfo;
import com.mb.mbgames.utils.AppConstants;

/**
 * Starline bids on the shared bid form; the game is a StarlineGameInfo and the date starts today.
 */
public class StarlineBettingDasboardActivity extends BettingDashboardActivity {

    @Override
    void readGameInfo(Bundle bundle) {
        StarlineGameInfo starlineGameInfo = (StarlineGameInfo) bundle.getSerializable(AppConstants.GAME_INFO);
        gameId = starlineGameInfo.getId();
        gameName = starlineGameInfo.getName();
    }
}
