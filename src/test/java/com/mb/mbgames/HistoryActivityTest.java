/*
 * Checks the history menu screen: with a session in place, each of its six buttons must start a
 * given history activity under an expected toolbar title. The bidding and result activities are
 * each reached from more than one button, so the title is what tells the starline and jackpot
 * variants apart.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mb.mbgames.ui.activities.BiddingHistoryActivity;
import com.mb.mbgames.ui.activities.FundsHistoryActivity;
import com.mb.mbgames.ui.activities.HistoryActivity;
import com.mb.mbgames.ui.activities.ResultHistoryActivity;
import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void eachButtonOpensItsHistoryUnderItsTitle() throws Exception {
        AppRun.sendHostsToStandIn();
        // The session must exist before the screen is built. This test redirects the hosts but
        // does not reset the server.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).CreateSession("1", "+919000000001", "demo", "user", "MB1001");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("My History", AppRun.text(history, R.id.tv_toolbar_title));
        // The buttons, screens and titles arrays pair by index. For example, index 2 expects
        // ResultHistoryActivity titled Starline History.
        int[] buttons = {R.id.btn_bid_history, R.id.btn_starline_bid_history, R.id.btn_starline_result_history,
                R.id.btn_jackpot_bid_history, R.id.btn_jackpot_result_history, R.id.btn_fund_request_history};
        Class<?>[] screens = {BiddingHistoryActivity.class, BiddingHistoryActivity.class, ResultHistoryActivity.class,
                BiddingHistoryActivity.class, ResultHistoryActivity.class, FundsHistoryActivity.class};
        String[] titles = {"Bidding History", "Starline History", "Starline History", "Jackpot History",
                "Jackpot History", "Funds History"};
        for (int i = 0; i < buttons.length; i++) {
            AppRun.click(history.findViewById(buttons[i]));
            // follow is given the menu each time, so every button is tapped from the menu and not
            // from the previous history screen.
            Activity opened = AppRun.follow(history);
            assertEquals(screens[i], opened.getClass());
            assertEquals(titles[i], AppRun.text(opened, R.id.tv_toolbar_title));
        }
    }
}
