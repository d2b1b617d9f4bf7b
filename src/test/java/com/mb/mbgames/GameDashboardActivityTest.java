/*
 * Checks that the game dashboard sends each betting mode to its own screen and titles that screen
 * with the game name. The first test reaches a game through the first card of the user dashboard.
 * It then taps each of fifteen mode buttons on that same game screen, checking the activity class
 * and a toolbar title made of the game name and the mode label. The second test builds the screen
 * from an intent that carries only a game id, waits for that game to load, and follows one mode.
 */
package com.mb.mbgames;

import static com.mb.mbgames.AppRun.click;
import static com.mb.mbgames.AppRun.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.mbgames.ui.activities.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameDashboardActivityTest {

    /**
     * Runs before each test, so every test starts from a reset server reached through the
     * redirected hosts.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
    }

    @Test
    public void eachModeOpensItsBettingScreenWithTheGame() {
        Activity dashboard = AppRun.dashboard("1", "+919000000001", "demo");
        RecyclerView games = dashboard.findViewById(R.id.rvMatkaGames);
        Activity game = click(dashboard, games.getChildAt(0).findViewById(R.id.btn_play_game));
        // Each row holds the button id, the expected activity class and the title suffix. The
        // first five modes all open BettingDashboardActivity and differ only by title.
        Object[][] modes = {{R.id.btn_single_ank, BettingDashboardActivity.class, "SINGLE"}, {R.id.btn_jodi, BettingDashboardActivity.class, "JODI"},
                {R.id.btn_single_patti, BettingDashboardActivity.class, "SINGLE PATTI"}, {R.id.btn_double_patti, BettingDashboardActivity.class, "DOUBLE PATTI"},
                {R.id.btn_triple_patti, BettingDashboardActivity.class, "TRIPLE PATTI"}, {R.id.btn_half_sangam, SangamActivity.class, "HALF SANGAM"},
                {R.id.btn_full_sangam, SangamActivity.class, "FULL SANGAM"}, {R.id.btn_red_bracket, RedBracketActivity.class, "RED BRACKET"},
                {R.id.btn_even_odd, EvenOddActivity.class, "EVEN ODD"}, {R.id.btn_sp_dp_tp, SPDPTPActivity.class, "SP DP TP"},
                {R.id.btn_group_jodi, GroupJodiActivity.class, "GROUP JODI"}, {R.id.btn_two_digit_panel, TwoDigitPanelActivity.class, "TWO DIGIT PANEL"},
                {R.id.btn_panel_group, PanelGroupActivity.class, "PANEL GROUP"}, {R.id.btn_sp_motor, SPMotorActivity.class, "SP MOTOR"},
                {R.id.btn_dp_motor, DPMotorActivity.class, "DP MOTOR"}};
        for (Object[] mode : modes) {
            // Every tap is made on the same game screen; the result of click is checked as the
            // screen that the tap started.
            Activity betting = click(game, game.findViewById((Integer) mode[0]));
            assertEquals(mode[1], betting.getClass());
            // For example, the JODI row expects "Morning Star JODI", because the first card's game
            // is Morning Star.
            assertEquals("Morning Star " + mode[2], text(betting, R.id.tv_toolbar_title));
        }
    }

    @Test
    public void fromNotificationLoadsTheGameById() {
        // as FCMService's notification opens it
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), GameDashboardActivity.class).putExtra("game_id", "3");
        Activity game = Robolectric.buildActivity(GameDashboardActivity.class, fromNotification).setup().get();
        // Game id 3 loads after the screen is built. The title only becomes the game name plus
        // "Dashboard" once its details arrive, so the mode tap waits for that.
        AppRun.idleUntil(() -> text(game, R.id.tv_toolbar_title).equals("Night Main Dashboard"));
        Activity betting = click(game, game.findViewById(R.id.btn_jodi));
        assertEquals("Night Main JODI", text(betting, R.id.tv_toolbar_title));
    }
}
