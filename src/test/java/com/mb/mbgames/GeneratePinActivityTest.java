/*
 * Covers the change MPIN dialog of the generate PIN screen, run against the server with a
 * logged-in session whose stored MPIN is 1234. setUp opens the dialog. Each test asks for an OTP
 * through a link in the dialog, reads that OTP back from the server's SMS record, then fills the
 * four fields and submits. Results are read from any error dialog, a toast, the next started
 * activity, and a verify query to the server for the new MPIN.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.mb.mbgames.ui.activities.DashboardActivity;
import com.mb.mbgames.ui.activities.GeneratePinActivity;
import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GeneratePinActivityTest {

    /**
     * This is the prefix of a verify query. Appending an MPIN and reading status 200 is taken as
     * proof that the server holds that MPIN.
     */
    private static final String MPIN_ON_SERVER = "https://games.example/api/mpin.php?type=verify&phone=9000000001&mpin=";
    private Activity screen;
    /**
     * The change MPIN dialog that requestOtp and submit act on. A test that rebuilds the screen
     * must reassign it.
     */
    private Dialog update;

    /** Logged in as demo with MPIN 1234 (as the MPIN screen left it), the change MPIN dialog open. */
    @Before
    public void openChangeMPin() throws Exception {
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
        PreferenceUtils prefs = new PreferenceUtils(RuntimeEnvironment.getApplication());
        prefs.CreateSession("1", "+919000000001", "Demo User", "user", "MB1001");
        prefs.setMPin("1234");
        screen = Robolectric.buildActivity(GeneratePinActivity.class).setup().get();
        screen.findViewById(R.id.btn_change_mpin).performClick();
        update = ShadowDialog.getLatestDialog();
    }

    /** Taps the OTP link; returns the OTP of the SMS the server sent. */
    private String requestOtp(int link) throws Exception {
        update.findViewById(link).performClick();
        // The OTP request shows a progress dialog. Waiting for the latest dialog to close means
        // the server has answered before its SMS record is read.
        AppRun.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return AppRun.get("https://games.example/standin/sms_otp?mobile=9000000001").get("otp").toString();
    }

    /** Fills and submits the dialog; returns the OK button of the error dialog it shows, or 0. */
    private int submit(String otp, String oldMPin, String newMPin, String confirm) {
        int[] fields = {R.id.et_otp, R.id.et_old_mpin, R.id.et_new_mpin, R.id.et_confirm_new_mpin};
        String[] values = {otp, oldMPin, newMPin, confirm};
        // The fields and values arrays must stay in the same order: OTP, old MPIN, new MPIN,
        // confirmation.
        for (int i = 0; i < 4; i++)
            ((EditText) update.findViewById(fields[i])).setText(values[i]);
        update.findViewById(R.id.btn_update_mpin).performClick();
        // the server's answer, while the progress dialog shows
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().getClass() != Dialog.class || !ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts. A closed progress dialog, or a dialog
        // without either OK button, falls through to return 0.
        for (int ok : new int[]{R.id.btn_invalid_otp_ok, R.id.btn_invalid_mpin_ok})
            if (error.isShowing() && error.findViewById(ok) != null) {
                error.findViewById(ok).performClick();
                // Dismissing the error dialog here lets the next submit in the same test act on
                // the update dialog again.
                return ok;
            }
        return 0;
    }

    @Test
    public void anOtpThenANewMPinChangesItAndOpensTheDashboard() throws Exception {
        assertEquals(0, submit(requestOtp(R.id.tv_request_otp), "1234", "5678", "5678"));
        // On success the toast and the dashboard start come after the server's answer, so the test
        // waits for the started activity before checking either.
        AppRun.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("MPIN updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(DashboardActivity.class, AppRun.follow(screen).getClass());
        assertEquals(200, AppRun.get(MPIN_ON_SERVER + "5678").getInt("status"));
    }

    @Test
    public void theServerChecksTheSmsOtpAndOldMPinOnAScreenOpenedAgainWithNoMPinKept() throws Exception {
        String otp = requestOtp(R.id.tv_request_otp);
        // Clearing the stored MPIN and rebuilding the screen leaves the old MPIN check to the
        // server alone. The OTP requested on the first screen must still be accepted.
        new PreferenceUtils(screen).setMPin(null);
        screen = Robolectric.buildActivity(GeneratePinActivity.class).setup().get();
        screen.findViewById(R.id.btn_change_mpin).performClick();
        update = ShadowDialog.getLatestDialog();
        assertEquals(0, submit(otp, "1234", "5678", "5678"));
        AppRun.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    @Test
    public void aWrongOtpOldMPinOrNewMPinIsRefused() throws Exception {
        String otp = requestOtp(R.id.tv_request_otp);
        // The cases in order are: the OTP with an extra digit appended, a wrong old MPIN, a
        // three-digit new MPIN, and a confirmation that does not match. The last case shows no
        // error dialog and reports only by toast.
        assertEquals(R.id.btn_invalid_otp_ok, submit(otp + "1", "1234", "5678", "5678"));
        assertEquals(R.id.btn_invalid_mpin_ok, submit(otp, "4321", "5678", "5678"));
        assertEquals(R.id.btn_invalid_mpin_ok, submit(otp, "1234", "567", "567"));
        assertEquals(0, submit(otp, "1234", "5678", "5679"));
        assertEquals("MPIN does not match", ShadowToast.getTextOfLatestToast());
        // Two seconds of looper time give any late navigation a chance to show up before asserting
        // that none happened, and the server must still hold 1234.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(200, AppRun.get(MPIN_ON_SERVER + "1234").getInt("status"));
    }

    @Test
    public void theOtpCanBeSentAgainAfterThirtySeconds() throws Exception {
        requestOtp(R.id.tv_request_otp);
        // 31 seconds runs past the 30-second countdown, after which the link reads Resend OTP. A
        // second OTP is then requested and used to set 2468.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Resend OTP", ((TextView) update.findViewById(R.id.tv_request_otp)).getText().toString());
        submit(requestOtp(R.id.tv_request_otp), "1234", "2468", "2468");
        AppRun.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(200, AppRun.get(MPIN_ON_SERVER + "2468").getInt("status"));
    }
}
