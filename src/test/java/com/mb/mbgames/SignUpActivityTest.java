/*
 * Runs the sign-up form against a local server reset before each test. It covers a new user's
 * sign-up from the login screen through to the MPIN screen, a username the server rejects, and
 * client-side checks that show one field error per tap and a toast for passwords that do not
 * match. fill() sets all five fields and clears their old errors before each submit.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.mb.mbgames.AppRun.click;
import static com.mb.mbgames.AppRun.dialog;
import static com.mb.mbgames.AppRun.dialogs;
import static com.mb.mbgames.AppRun.error;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.mb.mbgames.ui.activities.LoginActivity;
import com.mb.mbgames.ui.activities.MPinActivity;
import com.mb.mbgames.ui.activities.SignUpActivity;
import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRun.sendHostsToStandIn();
        // The reset gives every test the same server users, which the taken-username case relies
        // on.
        StandInServer.reset();
    }

    @Test
    public void newUserSignsUpAndIsLoggedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-up link is only tapped once the login screen has stored a redirect screen.
        AppRun.idleUntil(() -> new PreferenceUtils(login).getRedirectScreen() != null);
        click(login.findViewById(R.id.tv_sign_up));
        SignUpActivity signUp = (SignUpActivity) AppRun.follow(login);
        fill(signUp, "Ravi Kumar", "ravi", "9000000010", "ravi123", "ravi123");
        click(signUp.findViewById(R.id.btn_sign_up));
        AppRun.idleUntil(() -> !dialogs().isEmpty());
        // dialogs() lists the visible texts of the shown dialogs, each followed by a newline:
        // title, message and button.
        assertEquals("Registration successful\nRegistration successful\nContinue\n", dialogs());
        click(dialog(R.id.btn_registration_success));
        AppRun.idleUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        // Confirming the success dialog is expected to start MPinActivity.
        assertEquals(MPinActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        // The mobile number was entered as 9000000010 and is stored with the +91 prefix, as
        // +919000000010.
        assertEquals("+919000000010", new PreferenceUtils(signUp).getUserPhoneNo());
    }

    @Test
    public void takenUsernameShowsTheServersError() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // After the reset the server answers this username with "Username already exists", as the
        // expected dialog shows.
        fill(signUp, "Asha P", "asha", "9000000011", "pw1", "pw1");
        click(signUp.findViewById(R.id.btn_sign_up));
        AppRun.idleUntil(() -> !dialogs().isEmpty());
        assertEquals("Sign up failed\nUsername already exists\nOK\n", dialogs());
        click(dialog(R.id.btn_invalid_otp_ok));
        assertEquals("", dialogs());
        // A rejected sign-up must start no other screen.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void fieldErrorsShowOneAtATimeFromTheTop() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Columns are name, username, mobile, password, confirm, the id name of the field expected
        // to show the error, and its text. Each row makes only one field invalid and every field
        // above it valid, so the error must land on that field. For example, a nine-digit mobile
        // gives "Enter a valid 10 digit mobile number".
        String[][] cases = {
                {"", "ravi", "9000000010", "pw", "pw", "et_name", "Enter your name"},
                {"Ravi", "", "9000000010", "pw", "pw", "et_user_name", "Enter a valid username"},
                {"Ravi", "ravi", "900000001", "pw", "pw", "et_user_mobile_no", "Enter a valid 10 digit mobile number"},
                {"Ravi", "ravi", "9000000010", "", "pw", "et_password", "Enter a valid password"},
                {"Ravi", "ravi", "9000000010", "pw", "", "et_confirm_password", "Enter a valid password"}};
        for (String[] c : cases) {
            fill(signUp, c[0], c[1], c[2], c[3], c[4]);
            click(signUp.findViewById(R.id.btn_sign_up));
            // Turns the id name in the row into the resource id of the field.
            int id = signUp.getResources().getIdentifier(c[5], "id", signUp.getPackageName());
            assertEquals(c[5], c[6], error(signUp.findViewById(id)));
        }
        // Every field is valid here and only confirm differs from password, so the error shows as
        // a toast and not on a field.
        fill(signUp, "Ravi", "ravi", "9000000010", "pw", "pw2");
        click(signUp.findViewById(R.id.btn_sign_up));
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // nothing was sent: the progress of a request never showed
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    private static void fill(SignUpActivity signUp, String name, String user, String mobile, String password, String confirm) {
        int[] ids = {R.id.et_name, R.id.et_user_name, R.id.et_user_mobile_no, R.id.et_password, R.id.et_confirm_password};
        String[] texts = {name, user, mobile, password, confirm};
        for (int i = 0; i < ids.length; i++) {
            EditText field = signUp.findViewById(ids[i]);
            field.setText(texts[i]);
            // Errors from the previous round are cleared, so error() afterwards reads only what
            // this round's click set.
            field.setError(null);
        }
    }
}
