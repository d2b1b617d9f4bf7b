/*
 * Exercises the dashboard under Robolectric, with hosts set up through AppRun.sendHostsToStandIn
 * and StandInServer reset before each test so balances and games start from the same data. The
 * tests check the game list, wallet balance and user name, the home popup and pull to refresh,
 * that every button and drawer item starts its screen, and that the unread chat count listens only
 * while resumed. Screens are opened through the AppRun helpers dashboard, click, follow and text;
 * slide drives the drawer animation by hand, and post changes server data directly so a refresh
 * has a new balance to show.
 */
package com.mb.mbgames;

import static com.mb.mbgames.AppRun.click;
import static com.mb.mbgames.AppRun.dashboard;
import static com.mb.mbgames.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.mb.mbgames.chat.ChatActivity;
import com.mb.mbgames.chat.Message;
import com.mb.mbgames.ui.activities.*;
import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
    }

    /**
     * User 1 starts with a balance of 1000; the first game row lists its name, result and betting
     * status with open and close times, and its info dialog ends with four times and the OK
     * button.
     */
    @Test
    public void showsGamesBalanceAndNameThenInfoAndPlay() {
        Activity dashboard = dashboard("1", "+919000000001", "demo");
        assertEquals("1000", text(dashboard, R.id.tv_dashboard_wallet_balance));
        assertEquals("demo", text(dashboard, R.id.tvUserProfileName));
        RecyclerView games = dashboard.findViewById(R.id.rvMatkaGames);
        String first = AppRun.visibleTexts(games.getChildAt(0));
        // The message argument is the row's text, so a failure prints what was actually shown.
        assertTrue(first, first.startsWith("Morning Star\n389-0*-***\nBetting is "));
        assertTrue(first, first.contains("Open: 10:00 AM\nClose: 11:00 AM\n"));

        games.getChildAt(0).findViewById(R.id.btn_game_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        String shown = AppRun.visibleTexts(info.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Morning Star\n") && shown.endsWith(":\n10:00 AM\n11:00 AM\n10:05 AM\n11:05 AM\nOK\n"));
        info.findViewById(R.id.btn_ok_game_info).performClick();
        assertFalse(info.isShowing());

        // click returns the activity the button started, here for the second game row.
        Activity game = click(dashboard, games.getChildAt(1).findViewById(R.id.btn_play_game));
        assertEquals(GameDashboardActivity.class, game.getClass());
        assertEquals("Day Bazar Dashboard", text(game, R.id.tv_toolbar_title));
    }

    @Test
    public void popupOnHomeShowsOnceAndRefreshReloads() throws Exception {
        // With a popup URL stored, the dashboard shows a WebView dialog loading that URL on start.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).putInitialDetails("1", "https://games-api.example/popup.html");
        Activity dashboard = dashboard("1", "+919000000001", "demo");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("https://games-api.example/popup.html", shadowOf((WebView) popup.findViewById(R.id.web_view)).getLastLoadedUrl());
        popup.findViewById(R.id.btn_close_popup_dialog).performClick();

        // a bid placed elsewhere; a pull to refresh shows the new balance, the games once, no popup again
        post("place_bid.php", "{\"user_id\":\"1\",\"game_id\":\"4\",\"game_type\":\"SINGLE\",\"session\":\"open\",\"date\":\"2099-01-01\",\"bids\":[{\"digit\":\"5\",\"points\":40}]}");
        ((DashboardActivity) dashboard).onRefresh();
        // Two seconds of looper time let the refresh work run before the balance is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.idleUntil(() -> text(dashboard, R.id.tv_dashboard_wallet_balance).equals("960"));
        // Four games after the refresh means the list was replaced, not appended; a single WebView
        // dialog among all shown means the popup did not come back.
        assertEquals(4, ((RecyclerView) dashboard.findViewById(R.id.rvMatkaGames)).getAdapter().getItemCount());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.web_view) != null).count());
    }

    @Test
    public void everyButtonAndDrawerItemOpensItsScreen() {
        Activity dashboard = dashboard("1", "+919000000001", "demo");
        Object[][] buttons = {{R.id.btn_add_fund, AddFundsViaUpiActivity.class}, {R.id.btn_withdraw_fund, WithdrawFundsActivity.class},
                {R.id.btn_kuber_starline, StarlineDashboardActivity.class}, {R.id.btn_refer_and_earn, ActivityReferAndEarn.class},
                {R.id.iv_dashboard_notification, NotificationsActivity.class}, {R.id.iv_dashboard_chat, ChatActivity.class}};
        // Each pair maps a view id to the class that clicking it must start.
        for (Object[] b : buttons)
            assertEquals(b[1], click(dashboard, dashboard.findViewById((Integer) b[0])).getClass());

        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        dashboard.findViewById(R.id.iv_dashboard_menu).performClick();
        // The menu icon only starts the drawer animation; slide runs it so isDrawerOpen becomes
        // true.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_funds).isVisible());
        Object[][] items = {{R.id.nav_profile, ProfileDetailsActivity.class}, {R.id.nav_notification, NotificationsActivity.class},
                {R.id.nav_my_history, HistoryActivity.class}, {R.id.nav_account_statement, AccountStatementActivity.class},
                {R.id.nav_chat, ChatActivity.class},
                {R.id.nav_refer_and_earn, ActivityReferAndEarn.class}, {R.id.nav_game_rates, GameRatesActivity.class},
                {R.id.nav_how_to_play, HowToPlayActivity.class}, {R.id.nav_notice_board_rules, NoticeBoardRulesActivity.class},
                {R.id.nav_top_five_winner, TopWinnersActivity.class}, {R.id.nav_top_five_starlinw_winner, TopStarlineWinnersActivity.class},
                {R.id.nav_top_five_deposit, TopFiveDepositsActivity.class}, {R.id.nav_top_five_withdrawal, TopFiveWithdrawalsActivity.class},
                {R.id.nav_generate_pin, GeneratePinActivity.class}, {R.id.nav_settings, SettingsActivity.class},
                {R.id.nav_home, DashboardActivity.class}};
        // performIdentifierAction must report each item as handled, and follow gives the screen it
        // started, DashboardActivity itself for nav_home.
        for (Object[] item : items) {
            assertTrue(nav.getMenu().performIdentifierAction((Integer) item[0], 0));
            assertEquals(item[1], AppRun.follow(dashboard).getClass());
        }
        // After the items, slide runs the closing animation to the end, which the final check
        // expects to leave the drawer shut.
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Uses a chat id with no other data and pauses the dashboard before the message is written, so
     * the counter stays GONE until resume attaches the listener and shows 1.
     */
    @Test
    public void unreadCountListensOnlyWhileResumed() {
        new PreferenceUtils(RuntimeEnvironment.getApplication()).CreateSession("1", "+919000000077", "demo", "user", "MB1001");
        // Taken before the screen starts and polled at the end, so the test finishes only once
        // AppRun reports every request answered.
        BooleanSupplier answered = AppRun.allAnswered();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup().pause();
        View counter = controller.get().findViewById(R.id.layout_counter1);
        FirebaseDatabase.getInstance().getReference("Chat").child("+919000000077").push()
                .setValue(new Message("hi", 1L, "", "hi", false, false, "", "+910000000000", "+919000000077", false, false, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, counter.getVisibility());
        controller.resume();
        AppRun.idleUntil(() -> counter.getVisibility() == View.VISIBLE);
        assertEquals("1", text(controller.get(), R.id.count));
        AppRun.idleUntil(answered);
    }

    /** Runs a second of frames; Robolectric draws none, and each frame's computeScroll moves the drawer. */
    static void slide(DrawerLayout drawer) {
        // Calling computeScroll before each 16 ms idle advances the drawer once per simulated
        // frame.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Sends a JSON body to the games API on the stand-in, as another device would. */
    static void post(String endpoint, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://games-api.example/api/" + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 reply fails here; reading the body to the end completes the exchange before
        // the caller refreshes.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().readAllBytes();
    }
}
