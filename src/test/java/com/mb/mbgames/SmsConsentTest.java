/*
 * Simulates the SMS Retriever broadcast on screens that have their OTP dialog open. On success the
 * screen must start the consent activity with request code 200, and an approved SMS must put its
 * four-digit code in the dialog's OTP field. A timeout, a declined consent, or a broadcast after
 * the screen has stopped must fill nothing and start nothing.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.mb.mbgames.ui.activities.GeneratePinActivity;
import com.mb.mbgames.ui.activities.LoginActivity;
import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Here Google Play services are absent: starting the SMS user consent fails quietly and the screens open. */
@RunWith(RobolectricTestRunner.class)
public class SmsConsentTest {

    /**
     * The consent intent carried by the simulated broadcast. The tests check that the screen
     * starts an activity with this action.
     */
    private static final Intent CONSENT = new Intent("com.google.android.gms.auth.api.phone.USER_CONSENT");

    @Before
    public void setUp() throws Exception {
        AppRun.sendHostsToStandIn();
        // A logged-in session lets both screens open normally.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).CreateSession("1", "+919000000001", "Demo User", "user", "MB1001");
    }

    private static void smsRetrieved(int status) {
        // Builds the broadcast the way Play services would send it: the retrieval status plus the
        // consent intent to launch.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(status))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, CONSENT));
        // Idling the main looper makes the screen's receiver run before the caller checks what it
        // started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen with its OTP dialog open, as the user has it when the SMS comes. */
    private static Activity otpDialogOf(ActivityController<? extends Activity> controller, int openDialog) {
        Activity screen = controller.setup().get();
        // Opening the dialog first matches the user having the OTP field on screen when the SMS
        // arrives.
        screen.findViewById(openDialog).performClick();
        return screen;
    }

    @Test
    public void theOtpOfTheConsentedSmsFillsTheOtpField() {
        // Each pair is a screen class and the view that opens its OTP dialog.
        Object[][] screens = {{LoginActivity.class, R.id.tv_forgot_password}, {GeneratePinActivity.class, R.id.btn_change_mpin}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked") Activity screen = otpDialogOf(Robolectric.buildActivity((Class<? extends Activity>) s[0]), (int) s[1]);
            smsRetrieved(CommonStatusCodes.SUCCESS);
            ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
            // The consent must be started for a result with request code 200.
            assertEquals(200, consent.requestCode);
            assertEquals(CONSENT.getAction(), consent.intent.getAction());
            // Delivers an approved consent with the SMS body. The expected field value of "4821"
            // is the four digits at the start of "4821 is your MB Games OTP".
            shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK,
                    new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "4821 is your MB Games OTP"));
            EditText otp = ShadowDialog.getLatestDialog().findViewById(R.id.et_otp);
            assertEquals("4821", otp.getText().toString());
        }
    }

    @Test
    public void aTimeoutADeclinedConsentOrAStoppedScreenFillsNothing() {
        ActivityController<GeneratePinActivity> controller = Robolectric.buildActivity(GeneratePinActivity.class);
        Activity screen = otpDialogOf(controller, R.id.btn_change_mpin);
        // The field is taken before any broadcast so it can be read at the end.
        EditText otp = ShadowDialog.getLatestDialog().findViewById(R.id.et_otp);
        // A TIMEOUT status must not start the consent activity.
        smsRetrieved(CommonStatusCodes.TIMEOUT);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        smsRetrieved(CommonStatusCodes.SUCCESS);
        // This time consent is started but then declined: RESULT_CANCELED with no data must leave
        // the field empty.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("", otp.getText().toString());
        // After pause and stop, a SUCCESS broadcast must start nothing, so the screen must no
        // longer act on it.
        controller.pause().stop();
        smsRetrieved(CommonStatusCodes.SUCCESS);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
