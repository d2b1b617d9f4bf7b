/*
 * Walks the betting flow under Robolectric against a freshly reset StandInServer. The betting
 * helper opens the dashboard, presses play on the first game, then presses a betting mode's
 * button. Bids are typed and added with AppRun.addBid, counted through the bid list's adapter, and
 * sent with AppRun.submit, which waits for the server's toast. Tests then check the wallet the
 * server holds, through AppRun.balance, so a placed bid shows as money taken and a refused one as
 * none.
 */
package com.mb.mbgames;

import static com.mb.mbgames.AppRun.addBid;
import static com.mb.mbgames.AppRun.balance;
import static com.mb.mbgames.AppRun.click;
import static com.mb.mbgames.AppRun.error;
import static com.mb.mbgames.AppRun.submit;
import static com.mb.mbgames.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BettingDashboardActivityTest {

    @Before
    public void setUp() throws Exception {
        // sendHostsToStandIn starts the server and sends the app's hosts to it; reset then gives
        // each test the seeded users and balances.
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
    }

    /** Dashboard, play on the first game, then the mode's button. */
    static Activity betting(String userId, String mobile, String username, int mode) {
        Activity dashboard = AppRun.dashboard(userId, mobile, username);
        RecyclerView games = dashboard.findViewById(R.id.rvMatkaGames);
        // Row 0 exists because dashboard waited for four games; the two-argument click follows
        // into the game screen it opens.
        Activity game = click(dashboard, games.getChildAt(0).findViewById(R.id.btn_play_game));
        return click(game, game.findViewById(mode));
    }

    static int bids(Activity betting) {
        // Counts adapter items, not laid-out rows, so it is right even before the list has drawn.
        return ((RecyclerView) betting.findViewById(R.id.rv_biddings)).getAdapter().getItemCount();
    }

    @Test
    public void addsBidsAndPlacesThemOnTheGameTakingTheWallet() throws Exception {
        Activity betting = betting("1", "+919000000001", "demo", R.id.btn_single_ank);
        assertEquals("Morning Star SINGLE", text(betting, R.id.tv_toolbar_title));
        assertTrue(text(betting, R.id.tv_betting_date).matches("\\d\\d/\\d\\d/20\\d\\d"));
        addBid(betting, R.id.et_digits, "7", "50");
        addBid(betting, R.id.et_digits, "3", "25");
        assertEquals(2, bids(betting));
        // Bids of 50 and 25 take 75: 1000 - 75 = 925, and the list empties after placing.
        submit(betting, "Bid placed successfully");
        assertEquals(0, bids(betting));
        assertEquals("925", balance("1"));
    }

    @Test
    public void addBidChecksDigitAndMinimumPointsAndRemoveEmptiesTheList() {
        // group jodi's own binding gives the form its jodi field and no session
        Activity betting = betting("1", "+919000000001", "demo", R.id.btn_group_jodi);
        assertEquals(View.GONE, betting.findViewById(R.id.et_digits).getVisibility());
        assertEquals(View.GONE, betting.findViewById(R.id.btn_select_game_type).getVisibility());
        EditText digits = betting.findViewById(R.id.et_jodi_digit), points = betting.findViewById(R.id.et_points);
        // An empty digit with valid points puts the error on the digit field.
        addBid(betting, R.id.et_jodi_digit, "", "50");
        assertEquals("Enter a digit", error(digits));
        addBid(betting, R.id.et_jodi_digit, "12", "");
        assertEquals("Minimum 5 points", error(points));
        // 4 points is one under the minimum and adds nothing; 5 is the first value accepted.
        addBid(betting, R.id.et_jodi_digit, "12", "4");
        assertEquals(0, bids(betting));
        addBid(betting, R.id.et_jodi_digit, "12", "5");
        RecyclerView list = betting.findViewById(R.id.rv_biddings);
        // The row must be laid out before its texts can be read.
        AppRun.idleUntil(() -> list.getChildCount() == 1);
        // visibleTexts gives the digit, then the points, each followed by a newline.
        assertEquals("12\n5\n", AppRun.visibleTexts(list.getChildAt(0)));
        click(list.getChildAt(0).findViewById(R.id.iv_remove_bid));
        assertEquals(0, bids(betting));
        assertEquals(View.VISIBLE, betting.findViewById(R.id.tv_no_betting).getVisibility());
    }

    @Test
    public void shortWalletIsRefusedAndAClosedDateShowsBiddingClosed() throws Exception {
        // User 2's balance stays 20, below the 50 points bid, so the submit is refused and the bid
        // stays in the list.
        Activity betting = betting("2", "+919000000002", "asha", R.id.btn_single_patti);
        addBid(betting, R.id.et_digits, "128", "50");
        submit(betting, "Insufficient wallet balance");
        assertEquals(1, bids(betting));

        click(betting.findViewById(R.id.btn_select_game_type));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("Close", text(betting, R.id.tv_game_type));
        click(betting.findViewById(R.id.btn_select_game_date));
        LocalDate yesterday = LocalDate.now().minusDays(1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, hence the minus 1.
        date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(yesterday.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(betting, R.id.tv_betting_date));
        // Toasts are cleared so that the null check below proves the closed date gave a dialog and
        // no toast.
        ShadowToast.reset();
        click(betting.findViewById(R.id.btnSubmitBid));
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_invalid_bidding_ok) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, bids(betting));
        // The balance is still 20, so neither submit took money.
        assertEquals("20", balance("2"));
    }
}
