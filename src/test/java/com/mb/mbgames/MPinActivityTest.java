/*
 * Tests the MPIN entry screen against the server, with a logged-in session. Typing fills the four
 * single-digit fields, then the test waits out the progress dialog while the server answers. The
 * tests follow what happens next: the dashboard on success, or an error dialog that clears the
 * fields on failure. Other tests cover setting a first MPIN, accepting an MPIN changed on the
 * server after the screen opened, and the forgot MPIN and logout links.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.mb.mbgames.ui.activities.DashboardActivity;
import com.mb.mbgames.ui.activities.ForgotMPinActivity;
import com.mb.mbgames.ui.activities.LoginActivity;
import com.mb.mbgames.ui.activities.MPinActivity;
import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MPinActivityTest {

    /**
     * The order of the four digit fields: type writes character i of its string into DIGITS[i].
     */
    private static final int[] DIGITS = {R.id.et_mpin_one, R.id.et_mpin_two, R.id.et_mpin_three, R.id.et_mpin_four};
    private PreferenceUtils prefs;

    @Before
    public void setUp() throws Exception {
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
        prefs = new PreferenceUtils(RuntimeEnvironment.getApplication());
    }

    /**
     * digits needs at least four characters, or substring throws; only the first four are used.
     */
    private static void type(Activity mpin, String digits) {
        for (int i = 0; i < 4; i++)
            ((EditText) mpin.findViewById(DIGITS[i])).setText(digits.substring(i, i + 1));
        // the server's answer, while the progress dialog shows
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().getClass() != Dialog.class || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFirstMPinIsSetOnTheServerAndOpensTheDashboard() throws Exception {
        // User 2 has no MPIN yet, so the screen asks for one to be set.
        prefs.CreateSession("2", "+919000000002", "Asha Patel", "user", "MB1002");
        AppRun.afterFirstRun();
        // The app is started through AppRun.launch, and the screen it returns is used as the MPIN
        // screen.
        Activity mpin = AppRun.launch();
        AppRun.idleUntil(() -> prefs.getRedirectScreen() != null);
        assertEquals("Please set an MPIN to login", AppRun.text(mpin, R.id.tv_mpin_msg));
        type(mpin, "5678");
        AppRun.idleUntil(() -> shadowOf(mpin).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class, AppRun.follow(mpin).getClass());
        // A verify for 5678 answering 200 shows that the server now holds the MPIN that was set.
        assertEquals(200, AppRun.get("https://app-server.example/api/mpin.php?type=verify&phone=9000000002&mpin=5678").getInt("status"));
    }

    @Test
    public void aWrongMPinShowsTheDialogAndClearsTheFieldsTheRightOneOpensTheDashboard() {
        prefs.CreateSession("1", "+919000000001", "Demo User", "user", "MB1001");
        Activity mpin = Robolectric.buildActivity(MPinActivity.class).setup().get();
        AppRun.idleUntil(() -> prefs.getRedirectScreen() != null);
        type(mpin, "9999");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the error closes the dialog and must empty all four fields, so the next
        // attempt starts clean.
        dialog.findViewById(R.id.btn_invalid_mpin_ok).performClick();
        assertFalse(dialog.isShowing());
        for (int id : DIGITS)
            assertEquals("", ((EditText) mpin.findViewById(id)).getText().toString());
        // A wrong MPIN starts no activity.
        assertNull(shadowOf(mpin).getNextStartedActivity());
        type(mpin, "1234");
        assertEquals(DashboardActivity.class, AppRun.follow(mpin).getClass());
    }

    @Test
    public void theServerChecksTheMPinSoOneChangedOnAnotherPhoneOpensTheDashboard() throws Exception {
        prefs.CreateSession("1", "+919000000001", "Demo User", "user", "MB1001");
        Activity mpin = Robolectric.buildActivity(MPinActivity.class).setup().get();
        AppRun.idleUntil(() -> prefs.getRedirectScreen() != null);
        // This changes the MPIN on the server as another phone would: request an OTP, read it from
        // the SMS record, then update 1234 to 5678. The screen, built earlier, must then accept
        // 5678.
        AppRun.get("https://app-server.example/api/send_otp.php?mobile=9000000001");
        AppRun.get("https://app-server.example/api/mpin.php?type=update&phone=9000000001&old_mpin=1234&mpin=5678&otp="
                + AppRun.get("https://games.example/standin/sms_otp?mobile=9000000001").get("otp"));
        type(mpin, "5678");
        assertEquals(DashboardActivity.class, AppRun.follow(mpin).getClass());
    }

    @Test
    public void forgotMPinAndLogoutLinks() {
        prefs.CreateSession("1", "+919000000001", "Demo User", "user", "MB1001");
        Activity mpin = Robolectric.buildActivity(MPinActivity.class).setup().get();
        mpin.findViewById(R.id.tv_forgot_mpin).performClick();
        assertEquals(ForgotMPinActivity.class, AppRun.follow(mpin).getClass());
        // A new screen is built for the logout link, since the first one has already started the
        // forgot MPIN screen.
        mpin = Robolectric.buildActivity(MPinActivity.class).setup().get();
        mpin.findViewById(R.id.tv_logout).performClick();
        // Logout must end the session as well as start the login screen.
        assertFalse(prefs.checklogin());
        assertEquals(LoginActivity.class, AppRun.follow(mpin).getClass());
    }
}
