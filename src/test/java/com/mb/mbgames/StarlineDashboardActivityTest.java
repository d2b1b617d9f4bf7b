/*
 * Walks the starline flow from the dashboard against a local server reset before each test. The
 * flow goes from the games list and wallet balance to the result history, then to the last game's
 * four betting modes, a 30-point bid that lowers the server balance, and a refresh that shows the
 * new balance without adding game rows. A second test scrolls the list while the games reload
 * after a resume and waits for every request to be answered.
 */
package com.mb.mbgames;

import static com.mb.mbgames.AppRun.balance;
import static com.mb.mbgames.AppRun.click;
import static com.mb.mbgames.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.mbgames.ui.activities.ResultHistoryActivity;
import com.mb.mbgames.ui.activities.StarlineBettingDasboardActivity;
import com.mb.mbgames.ui.activities.StarlineDashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StarlineDashboardActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
    }

    @Test
    public void starlineGamesBalanceHistoryBetAndRefresh() throws Exception {
        // The dashboard opens as user 1, whose server balance starts at 1000.
        Activity dashboard = AppRun.dashboard("1", "+919000000001", "demo");
        // click returns the screen that the tap opened.
        Activity starline = click(dashboard, dashboard.findViewById(R.id.btn_kuber_starline));
        RecyclerView games = starline.findViewById(R.id.rv_starline_games);
        // Games and balance arrive separately, so the test idles until there are seven games and
        // the balance reads 1000.
        AppRun.idleUntil(() -> games.getAdapter().getItemCount() == 7 && text(starline, R.id.tv_toolbar_wallet_balance).equals("1000"));
        assertEquals("Starline Dashboard", text(starline, R.id.tv_toolbar_title));
        String first = AppRun.visibleTexts(games.getChildAt(0));
        // Only the start is fixed: name, time, the result 128-1, then a betting status whose
        // wording is not checked.
        assertTrue(first, first.startsWith("Starline 10:00 AM\n10:00 AM\n128-1\nBetting is "));

        Activity history = click(starline, starline.findViewById(R.id.tv_starline_view_history));
        assertEquals(ResultHistoryActivity.class, history.getClass());
        assertEquals("Starline History", text(history, R.id.tv_toolbar_title));

        // Rows far down may have no view holder yet. Scrolling to position 6 and idling lays that
        // row out, so findViewHolderForAdapterPosition(6) is not null.
        games.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        Activity game = click(starline, games.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.btn_starline_play));
        // Position 6 is the 11:59 PM game.
        assertEquals("Starline 11:59 PM Dashboard", text(game, R.id.tv_toolbar_title));
        int[] modes = {R.id.btn_single_ank, R.id.btn_single_patti, R.id.btn_double_patti, R.id.btn_triple_patti};
        String[] types = {"SINGLE", "SINGLE PATTI", "DOUBLE PATTI", "TRIPLE PATTI"};
        Activity betting = null;
        // Each mode opens a betting screen titled with the game and the mode's type. The loop
        // leaves betting on the last one, TRIPLE PATTI.
        for (int i = 0; i < modes.length; i++) {
            betting = click(game, game.findViewById(modes[i]));
            assertEquals(StarlineBettingDasboardActivity.class, betting.getClass());
            assertEquals("Starline 11:59 PM " + types[i], text(betting, R.id.tv_toolbar_title));
        }
        AppRun.addBid(betting, R.id.et_digits, "777", "30");
        AppRun.submit(betting, "Bid placed successfully");
        // The server balance of user 1 drops by the bid, from 1000 to 970.
        assertEquals("970", balance("1"));

        // back on the starline dashboard a pull to refresh shows the new balance and the games once
        ((StarlineDashboardActivity) starline).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.idleUntil(() -> text(starline, R.id.tv_toolbar_wallet_balance).equals("970"));
        // Still seven rows after the reload, so the refreshed games replace the old ones rather
        // than being added to them.
        assertEquals(7, games.getAdapter().getItemCount());
    }

    @Test
    public void scrollingWhileTheGamesReload() throws Exception {
        AppRun.loggedInAsDemo();
        BooleanSupplier answered = AppRun.allAnswered();
        // Taken before setup so it also covers the first load's requests.
        ActivityController<StarlineDashboardActivity> controller = Robolectric.buildActivity(StarlineDashboardActivity.class).setup();
        RecyclerView games = controller.get().findViewById(R.id.rv_starline_games);
        AppRun.idleUntil(() -> games.getAdapter().getItemCount() == 7 && games.getChildCount() > 0);
        // Resuming starts a reload while the list is already filled.
        controller.pause().resume();
        // The scroll happens while that reload is in flight.
        games.scrollBy(0, 5000);
        // The test passes once the list is back at seven games and every request has been answered
        // without an exception on the way.
        AppRun.idleUntil(() -> games.getAdapter().getItemCount() == 7 && answered.getAsBoolean());
    }
}
