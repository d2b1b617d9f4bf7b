/*
 * Checks the settings screen's two login-mode check boxes and four notification switches by the
 * drawable each one shows. It also checks which messaging topics are subscribed after taps, that
 * both survive reopening the screen, and that a password-login choice makes a later app launch end
 * at the login screen. shown() and subscribed() turn the state into space-separated strings in the
 * fixed order of SWITCHES and TOPICS.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mb.mbgames.ui.activities.LoginActivity;
import com.mb.mbgames.ui.activities.SettingsActivity;
import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Set;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Order fixes the order of words in shown(): password login, MPIN login, then the main, game,
     * starline and jackpot notification switches.
     */
    private static final int[] SWITCHES = {R.id.btn_login_with_password, R.id.btn_login_with_mpin, R.id.btn_main_notification,
            R.id.btn_game_notification, R.id.btn_starline_notification, R.id.btn_jackpot_notification};
    /**
     * Same order as the last four entries of SWITCHES, so the two strings can be compared word by
     * word.
     */
    private static final String[] TOPICS = {"main_notification", "game_notification", "starline_notification", "jackpot_notification"};

    private static Activity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** What each switch shows: the drawable name of its background. */
    private static String shown(Activity settings) {
        StringBuilder shown = new StringBuilder();
        for (int id : SWITCHES)
            shown.append(settings.getResources().getResourceEntryName(
                    shadowOf(settings.findViewById(id).getBackground()).getCreatedFromResId())).append(' ');
        // Words are joined with a trailing space each, and trim removes the last one.
        return shown.toString().trim();
    }

    private static void click(Activity settings, int... ids) {
        for (int id : ids)
            AppRun.click(settings.findViewById(id));
    }

    /** The topics this device is subscribed to, from the messaging stand-in. */
    @SuppressWarnings("unchecked")
    private static String subscribed() throws Exception {
        // Reflection reads the private topics set that FirebaseMessaging keeps in this test setup.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        Set<String> set = (Set<String>) topics.get(FirebaseMessaging.getInstance());
        StringBuilder on = new StringBuilder();
        // Walking TOPICS, not the set, keeps the output order fixed whatever order the set
        // iterates in.
        for (String topic : TOPICS)
            if (set.contains(topic))
                on.append(topic).append(' ');
        return on.toString().trim();
    }

    @Test
    public void loginWithPasswordAndTopicsOffAreKeptAcrossRestarts() throws Exception {
        StandInServer.reset(); // the splash of the restart reads the seed's settings
        new PreferenceUtils(RuntimeEnvironment.getApplication()).CreateSession("1", "+919000000001", "Demo User", "user", "MB1001");
        for (String topic : TOPICS) // as the splash does at each start
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        Activity settings = open();
        // The starting state is MPIN login selected and all four topics on.
        assertEquals("ic_uncheck ic_check ic_on ic_on ic_on ic_on", shown(settings));
        // One tap on password login moves the check from MPIN to password, and single taps turn
        // game and jackpot off, leaving "main_notification starline_notification" subscribed.
        click(settings, R.id.btn_login_with_password, R.id.btn_game_notification, R.id.btn_jackpot_notification);
        assertEquals("ic_check ic_uncheck ic_on ic_off ic_on ic_off", shown(settings));
        assertEquals("main_notification starline_notification", subscribed());
        // A fresh instance must show the same six states, so they are read from storage and not
        // from the old screen.
        settings = open();
        assertEquals("ic_check ic_uncheck ic_on ic_off ic_on ic_off", shown(settings));
        // MPIN login goes back on, main turns off and game turns back on, so only game and
        // starline remain subscribed.
        click(settings, R.id.btn_login_with_mpin, R.id.btn_main_notification, R.id.btn_game_notification);
        assertEquals("ic_uncheck ic_check ic_off ic_on ic_on ic_off", shown(settings));
        assertEquals("game_notification starline_notification", subscribed());
        click(settings, R.id.btn_login_with_password);
        // Password login is chosen again before the app is launched from the start.
        AppRun.afterFirstRun();
        // With password login chosen, the launch is expected to end at LoginActivity.
        assertEquals(LoginActivity.class, AppRun.launch().getClass());
    }
}
