/*
 * Opens each listed screen by its simple class name under Robolectric and checks that its visible
 * texts are exactly its expected title, then that tapping its back arrow finishes it. A session is
 * created first so the refer screen has the refer ID MB1001 to show after its title. A second test
 * opens two dashboards that have no toolbar and checks their texts.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @SuppressWarnings("unchecked")
    private static Activity open(String name, String historyType) throws Exception {
        // A name with no matching class throws ClassNotFoundException, which fails the test.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName("com.mb.mbgames.ui.activities." + name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (historyType != null)
            intent.putExtra("history_type", historyType);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void eachShowsItsTitleAndGoesBack() throws Exception {
        new PreferenceUtils(RuntimeEnvironment.getApplication()).CreateSession("1", "+919000000001", "demo", "user", "MB1001");
        String[][] screens = {{"NotificationsActivity", "Notifications"}, {"AccountStatementActivity", "Account Statement"},
                {"ActivityReferAndEarn", "Refer And Earn\nYour Refer ID: MB1001"}, {"TopWinnersActivity", "Top Winners"},
                {"TopStarlineWinnersActivity", "Top Starline Winners"}, {"WithdrawFundsActivity", "Withdraw Funds"},
                {"ResultHistoryActivity", "Jackpot History"}, {"BiddingHistoryActivity", "Starline History"},
                {"AdminDashboardActivity", "Admin Dashboard"}, {"ForgotMPinActivity", "Forgot MPIN"},
                {"AddPaytmDetails", "Add Paytm Details"}, {"AddGpayDetails", "Add Google Pay Details"},
                {"AddUpiDetails", "Add UPI Details"}, {"NoticeBoardRulesActivity", "Notice Board / Rules"}};
        for (String[] s : screens) {
            // The expected title doubles as the history_type extra, but only when it ends in
            // History: ResultHistoryActivity gets "Jackpot History" and BiddingHistoryActivity
            // gets "Starline History", and every other screen gets no extra.
            Activity opened = open(s[0], s[1].endsWith("History") ? s[1] : null);
            // The screen name is the assertion message, so a failure says which screen broke.
            assertEquals(s[0], s[1] + "\n", AppRun.visibleTexts(opened.getWindow().getDecorView()));
            opened.findViewById(R.id.iv_back).performClick();
            assertTrue(s[0], opened.isFinishing());
        }
    }

    @Test
    public void theDashboardsWithoutToolbarOpen() throws Exception {
        assertEquals("MB Games\n", AppRun.visibleTexts(open("PlayStoreDashboardActivity", null).getWindow().getDecorView()));
        // This dashboard is expected to show no visible text at all.
        assertEquals("", AppRun.visibleTexts(open("DigitDashboardActivity", null).getWindow().getDecorView()));
    }
}
