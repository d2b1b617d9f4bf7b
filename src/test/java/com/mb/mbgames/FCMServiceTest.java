/*
 * Calls FCMService's callbacks directly with data-only RemoteMessages built by message, then
 * inspects what NotificationManager holds through Robolectric's shadow. Every test starts logged
 * in as user 1. The single notification is read back by App.singleNotificationId and its title
 * found by inflating its custom content view. Sending a notification's contentIntent and reading
 * the app's next started activity shows which screen a tap opens.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.mb.mbgames.service.FCMService;
import com.mb.mbgames.ui.activities.DashboardActivity;
import com.mb.mbgames.ui.activities.GameDashboardActivity;
import com.mb.mbgames.ui.activities.NotificationsActivity;
import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

    private Application app;
    private PreferenceUtils prefs;
    private FCMService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new PreferenceUtils(app);
        prefs.CreateSession("1", "+919000000001", "Demo User", "user", "MB1001");
        service = Robolectric.setupService(FCMService.class);
    }

    /**
     * A new token is saved in preferences; redirection 0 opens DashboardActivity, while 1 opens
     * GameDashboardActivity with game_id passed through as an extra, and the session stays logged
     * in.
     */
    @Test
    public void tokenIsKeptAndDataMessageShowsNotificationOpeningItsScreen() throws Exception {
        service.onNewToken("token-42");
        assertEquals("token-42", prefs.getFirebaseToken());

        service.onMessageReceived(message("Result declared", "0", ""));
        Notification shown = latest();
        assertEquals("Result declared", title(shown));
        shown.contentIntent.send();
        assertEquals(DashboardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        service.onMessageReceived(message("Morning Star is open", "1", "7"));
        shown = latest();
        assertEquals("Morning Star is open", title(shown));
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GameDashboardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("game_id"));
        assertTrue(prefs.checklogin());
    }

    /**
     * The older notification must keep its own game_id; if the second one replaced its extras, the
     * tap would open game 9.
     */
    @Test
    public void tappingAnOlderNotificationOpensItsOwnGame() throws Exception {
        service.onMessageReceived(message("Morning Star is open", "1", "7"));
        Notification older = latest();
        service.onMessageReceived(message("Night Star is open", "1", "9"));
        older.contentIntent.send();
        assertEquals("7", shadowOf(app).getNextStartedActivity().getStringExtra("game_id"));
    }

    /**
     * These titles act as commands: each shows a fixed title of its own and logs the user out, so
     * the session is created again between them.
     */
    @Test
    public void removedSessionOrBlockedDeviceNotifiesAndLogsOut() throws Exception {
        service.onMessageReceived(message("remove_session", "0", ""));
        assertEquals("Login from new device detected", title(latest()));
        assertFalse(prefs.checklogin());

        prefs.CreateSession("1", "+919000000001", "Demo User", "user", "MB1001");
        service.onMessageReceived(message("block_device", "0", ""));
        assertEquals("Device Blocked", title(latest()));
        assertFalse(prefs.checklogin());
    }

    /**
     * crash_app finishes the open screen once the looper runs and posts no notification.
     */
    @Test
    public void crashAppClosesOpenScreensWithoutNotification() {
        Activity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        service.onMessageReceived(message("crash_app", "0", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(notifications().isEmpty());
    }

    /**
     * With notifications off, remove_session still logs out but shows nothing; a message without
     * the game_id key is ignored entirely and the session survives.
     */
    @Test
    public void whileDisabledOnlyTheLogoutHappensAndNothingWhenAKeyIsMissing() {
        prefs.putIsNotificationEnabled(false);
        service.onMessageReceived(message("remove_session", "0", ""));
        assertTrue(notifications().isEmpty());
        assertFalse(prefs.checklogin());

        prefs.CreateSession("1", "+919000000001", "Demo User", "user", "MB1001");
        prefs.putIsNotificationEnabled(true);
        RemoteMessage noGameId = message("remove_session", "0", "");
        noGameId.getData().remove("game_id");
        service.onMessageReceived(noGameId);
        assertTrue(notifications().isEmpty());
        assertTrue(prefs.checklogin());
    }

    /**
     * Builds data with all five keys the service reads; gameId is empty where redirection does not
     * use it.
     */
    private static RemoteMessage message(String title, String redirection, String gameId) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("description", "Tap to open");
        data.put("time", "10:00 AM");
        data.put("redirection", redirection);
        data.put("game_id", gameId);
        return new RemoteMessage(data);
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The last single (not summary) notification shown. */
    private Notification latest() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(App.singleNotificationId);
    }

    /**
     * contentView is a RemoteViews, so it is inflated into a throwaway parent to read the title
     * TextView.
     */
    private String title(Notification notification) {
        FrameLayout parent = new FrameLayout(app);
        return ((TextView) notification.contentView.apply(app, parent).findViewById(R.id.tv_notification_title)).getText().toString();
    }
}
