/*
 * Drives the login screen against the server. It covers password login, routing after login by a
 * server setting and by role, the other-device check, the helpline dialog, and the forgot username
 * and forgot password dialogs. Each test builds the screen through login(), which waits until the
 * app details are stored. logIn returns the simple class name of the screen that was started, or
 * null when a dialog appears instead. Failures are read through dialogs(), which the assertions
 * show as the open dialogs' text, or an empty string when none is open.
 */
package com.mb.mbgames;

import static com.mb.mbgames.AppRun.click;
import static com.mb.mbgames.AppRun.dialog;
import static com.mb.mbgames.AppRun.dialogs;
import static com.mb.mbgames.AppRun.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.mb.mbgames.ui.activities.LoginActivity;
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
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
    }

    @Test
    public void rightPasswordLogsInToMPin() {
        LoginActivity login = login();
        assertEquals("+919000000099", AppRun.text(login, R.id.tv_helpline_number));
        assertEquals("MPinActivity", logIn(login, "demo", "demo123"));
    }

    @Test
    public void redirectAfterLoginAndRoleChooseTheScreen() {
        PreferenceUtils prefs = new PreferenceUtils(RuntimeEnvironment.getApplication());
        String[][] cases = {{"chat", "ChatActivity"}, {"notification", "NotificationsActivity"},
                {"home", "DashboardActivity"}};
        for (String[] c : cases) {
            // Each case sets the server's redirect_after_login, logs out so the next login creates
            // a fresh session, and sets the MPIN login flag, which is true only for the chat case.
            // Each case then expects the redirect's own screen.
            StandInServer.settings("redirect_after_login=" + c[0]);
            prefs.logoutUser();
            prefs.putMPinLoginEnabled(c[0].equals("chat"));
            // The case name is the assertion message, so a failure says which redirect went wrong.
            assertEquals(c[0], c[1], logIn(login(), "demo", "demo123"));
        }
        // The admin account is expected to reach its own dashboard while the redirect setting is
        // still home from the last case.
        assertEquals("AdminDashboardActivity", logIn(login(), "admin", "admin123"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = login();
        // With both fields empty only the username error is checked. The password error is checked
        // once a username is present.
        click(login.findViewById(R.id.btn_login));
        assertEquals("Enter a valid username", error(login.findViewById(R.id.et_user_name)));
        ((TextView) login.findViewById(R.id.et_user_name)).setText("demo");
        click(login.findViewById(R.id.btn_login));
        assertEquals("Enter a valid password", error(login.findViewById(R.id.et_password)));
        // A wrong password starts nothing, so logIn returns null once the failure dialog appears.
        assertNull(logIn(login, "demo", "wrong"));
        assertEquals("Login failed\nInvalid username or password\nClose\n", dialogs());
        click(dialog(R.id.btn_close));
        assertEquals("", dialogs());
    }

    @Test
    public void newDeviceAsksToContinueAndTakesTheAccountOver() {
        // The secure ANDROID_ID is changed between logins so the second login looks like another
        // device on the same account.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-a");
        assertEquals("MPinActivity", logIn(login(), "demo", "demo123"));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-b");
        LoginActivity login = login();
        assertNull(logIn(login, "demo", "demo123"));
        assertTrue(dialogs(), dialogs().startsWith("This account is logged in on another device."));
        // Continuing on the warning dialog must start the MPIN screen. The short class name is
        // relative to the app package, hence the leading dot.
        click(dialog(R.id.btn_continue_login));
        AppRun.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(".ui.activities.MPinActivity", shadowOf(login).getNextStartedActivity().getComponent().getShortClassName());
        // the server now holds this phone: the next login goes straight in
        assertEquals("MPinActivity", logIn(login(), "demo", "demo123"));
    }

    @Test
    public void helplineOffersWhatsAppAndCall() {
        LoginActivity login = login();
        click(login.findViewById(R.id.tv_helpline_number));
        // The WhatsApp link carries the helpline digits without the plus sign.
        click(dialog(R.id.btn_whatsapp));
        assertEquals("https://wa.example/919000000099", shadowOf(login).getNextStartedActivity().getDataString());
        click(login.findViewById(R.id.tv_helpline_number));
        click(dialog(R.id.btn_call));
        // Without CALL_PHONE, the first tap on Call starts a permission request. After the
        // permission is granted, the same button starts ACTION_CALL on the helpline number and
        // closes the dialog.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(login).getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(dialog(R.id.btn_call));
        Intent call = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:+919000000099", call.getAction() + " " + call.getDataString());
        assertEquals("", dialogs());
    }

    @Test
    public void forgotUsernameSendsItOrSaysTheNumberIsUnknown() {
        LoginActivity login = login();
        click(login.findViewById(R.id.tv_forgot_username));
        // Five digits fail the ten-digit check, and the error shows on the dialog's phone field.
        type(R.id.et_phone_no, "90000");
        click(dialog(R.id.btn_submit_forgot_username));
        assertEquals("Enter a valid 10 digit mobile number", error(dialog(R.id.et_phone_no)));
        // The dialog is closed so that each pass of the loop below opens a fresh one.
        click(dialog(R.id.btn_close_forgot_username));
        // One registered number and one unregistered number. Both end with their own toast and no
        // dialog left open.
        for (String[] c : new String[][]{{"9000000001", "Username Has Sent To Your Mobile No."}, {"9000000077", "Mobile number is not registered"}}) {
            click(login.findViewById(R.id.tv_forgot_username));
            type(R.id.et_phone_no, c[0]);
            click(dialog(R.id.btn_submit_forgot_username));
            AppRun.idleUntil(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", dialogs());
        }
    }

    @Test
    public void forgotPasswordSetsANewPasswordWithTheSmsOtp() throws Exception {
        LoginActivity login = login();
        click(login.findViewById(R.id.tv_forgot_password));
        type(R.id.et_phone_no, "9000000001");
        click(dialog(R.id.tv_request_otp));
        AppRun.idleUntil(() -> "OTP sent to your mobile number".equals(ShadowToast.getTextOfLatestToast()));
        // smsOtp reads the code back from the server's SMS record, just as a user would read it
        // from the message.
        type(R.id.et_otp, smsOtp("9000000001"));
        type(R.id.et_new_password, "fresh99");
        type(R.id.et_confirm_new_password, "fresh99");
        click(dialog(R.id.btn_submit_forgot_password));
        AppRun.idleUntil(() -> "Password updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", dialogs());
        // Logging in on the same screen with the new password shows that the server stored it.
        assertEquals("MPinActivity", logIn(login, "demo", "fresh99"));
    }

    @Test
    public void forgotPasswordChecksItsFieldsAndOffersResend() throws Exception {
        LoginActivity login = login();
        click(login.findViewById(R.id.tv_forgot_password));
        TextView request = dialog(R.id.tv_request_otp);
        type(R.id.et_phone_no, "900");
        click(request);
        assertEquals("Enter a valid 10 digit mobile number", error(dialog(R.id.et_phone_no)));
        type(R.id.et_phone_no, "9000000002");
        click(request);
        // A successful OTP request disables the phone field and turns the link into a countdown.
        AppRun.idleUntil(() -> !dialog(R.id.et_phone_no).isEnabled());
        assertTrue(request.getText().toString().startsWith("Seconds Remaining : "));
        // 31 seconds of looper time runs the countdown out, so the link reads Resend OTP again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Resend OTP", request.getText().toString());
        click(request);
        // The resend shows a progress dialog. Waiting for it to close means the new OTP exists
        // before smsOtp reads it.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppRun.idleUntil(() -> !progress.isShowing());
        type(R.id.et_otp, smsOtp("9000000002"));
        click(dialog(R.id.btn_submit_forgot_password));
        // Each submit below corrects one field and exposes the next check: an empty password, then
        // mismatched passwords, then a wrong OTP. The wrong OTP is only reported after the server
        // answers, hence the wait on that one.
        assertEquals("Enter a valid password", error(dialog(R.id.et_new_password)));
        type(R.id.et_new_password, "new1");
        type(R.id.et_confirm_new_password, "new2");
        click(dialog(R.id.btn_submit_forgot_password));
        assertEquals("Passwords do not match", error(dialog(R.id.et_confirm_new_password)));
        type(R.id.et_otp, "0000");
        type(R.id.et_confirm_new_password, "new1");
        click(dialog(R.id.btn_submit_forgot_password));
        AppRun.idleUntil(() -> "Invalid OTP".equals(error(dialog(R.id.et_otp))));

        click(dialog(R.id.btn_close_forgot_password));
        click(login.findViewById(R.id.tv_forgot_password));
        // An unregistered number fails at the OTP request itself, with a toast, and the dialog
        // closes.
        type(R.id.et_phone_no, "9000000077");
        click(dialog(R.id.tv_request_otp));
        AppRun.idleUntil(() -> "Mobile number is not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", dialogs());
    }

    @Test
    public void aCodeTheServerNeverSentDoesNotResetThePassword() {
        LoginActivity login = login();
        click(login.findViewById(R.id.tv_forgot_password));
        type(R.id.et_phone_no, "9000000001");
        // No OTP was ever requested, so a code of 0 must be refused. The new password must then
        // not log in, which is checked by logIn returning null.
        type(R.id.et_otp, "0");
        type(R.id.et_new_password, "taken1");
        type(R.id.et_confirm_new_password, "taken1");
        click(dialog(R.id.btn_submit_forgot_password));
        AppRun.idleUntil(() -> "Invalid OTP".equals(error(dialog(R.id.et_otp))));
        click(dialog(R.id.btn_close_forgot_password));
        assertNull(logIn(login, "demo", "taken1"));
    }

    /** Starts the login screen as the splash does and lets it fetch the app details. */
    private static LoginActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // PreferenceUtils reporting a redirect screen is used as the sign that the app details
        // have been stored.
        AppRun.idleUntil(() -> new PreferenceUtils(login).getRedirectScreen() != null);
        return login;
    }

    /** Types the name and password, presses Login, and returns the simple name of the screen it opens (null: none). */
    private static String logIn(LoginActivity login, String user, String password) {
        ((TextView) login.findViewById(R.id.et_user_name)).setText(user);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        // The wait ends on either a started activity or an open dialog, so a failed login returns
        // null without waiting for a start.
        click(login.findViewById(R.id.btn_login));
        AppRun.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || !dialogs().isEmpty());
        Intent next = shadowOf(login).getNextStartedActivity();
        // The regex removes everything up to the last dot, so a fully qualified name such as
        // com.mb.mbgames.ui.activities.MPinActivity becomes MPinActivity.
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * Types into the field with this id on the current dialog, not on the activity.
     */
    private static void type(int id, String text) {
        ((TextView) dialog(id)).setText(text);
    }

    /** The OTP that the server sent by SMS to that number, as the user reads it. */
    private static String smsOtp(String mobile) throws Exception {
        return AppRun.get("https://games.example/standin/sms_otp?mobile=" + mobile).getString("otp");
    }
}
