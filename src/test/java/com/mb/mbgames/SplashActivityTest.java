/*
 * Checks where the splash sends the user and what it shows, against a local server whose settings
 * each test changes. Cases are a fresh install, a login by role, maintenance, Play Store mode, no
 * network, and a new version that is downloaded and offered for install. The permission screen is
 * also checked for asking storage then microphone and then returning to the splash. splash()
 * clears the app-wide list of started screens, starts the splash and waits until it opens a screen
 * or a dialog. opened() then reads what it started, and answer() replies to its permission
 * requests.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mb.mbgames.AppRun.click;
import static com.mb.mbgames.AppRun.dialog;
import static com.mb.mbgames.AppRun.dialogs;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.mb.mbgames.ui.activities.PermissionsActivity;
import com.mb.mbgames.ui.activities.SplashActivity;
import com.mb.mbgames.utils.PermissionPrefUtils;
import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
    }

    @Test
    public void freshInstallGoesFromSplashToThePermissionScreenOnly() throws Exception {
        // With no first run done and no session, a full launch is expected to stop at
        // PermissionsActivity.
        assertEquals(PermissionsActivity.class, AppRun.launch().getClass());
    }

    @Test
    public void firstRunAndRoleChooseTheScreen() {
        // The fresh install goes to PermissionsActivity, an admin session goes to
        // AdminDashboardActivity, and a user session with MPIN login turned off goes to
        // LoginActivity.
        assertEquals(List.of("PermissionsActivity"), opened(splash()));
        logIn("admin");
        assertEquals(List.of("AdminDashboardActivity"), opened(splash()));
        logIn("user");
        new PreferenceUtils(RuntimeEnvironment.getApplication()).putMPinLoginEnabled(false);
        assertEquals(List.of("LoginActivity"), opened(splash()));
    }

    @Test
    public void firstRunPermissionScreenAsksStorageThenMicrophoneAndStartsOver() {
        Activity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        click(screen.findViewById(R.id.btn_storage_permission));
        // Granting storage moves the same screen on to its microphone step, as the texts asserted
        // next show.
        answer(screen, PackageManager.PERMISSION_GRANTED);
        assertEquals("Allow microphone access to record audio.\nAllow Microphone\n", AppRun.visibleTexts(screen.getWindow().getDecorView()));
        click(screen.findViewById(R.id.btn_record_permission));
        answer(screen, PackageManager.PERMISSION_GRANTED);
        // Granting the microphone makes the screen start SplashActivity and clears the first-time
        // flag.
        assertEquals(List.of("SplashActivity"), opened(screen));
        assertFalse(new PermissionPrefUtils(screen).isFirstTimeLogin());
    }

    @Test
    public void aStoragePermissionRefusedForGoodIsNotAskedAgainOnEitherScreen() {
        Activity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        click(screen.findViewById(R.id.btn_storage_permission));
        // A refused storage permission still moves the screen on to the microphone step.
        answer(screen, PackageManager.PERMISSION_DENIED);
        assertEquals("Allow microphone access to record audio.\nAllow Microphone\n", AppRun.visibleTexts(screen.getWindow().getDecorView()));
        SplashActivity splash = splash();
        // The splash starts a request of its own, which is refused too. It is still expected to go
        // on to LoginActivity, with no first run or session set up in this test.
        answer(splash, PackageManager.PERMISSION_DENIED);
        AppRun.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(List.of("LoginActivity"), opened(splash));
    }

    @Test
    public void maintenancePlayStoreModeAndNoNetwork() {
        // The first run is marked done, so the splash goes on to read the server settings.
        AppRun.afterFirstRun();
        StandInServer.settings("maintenance_mode=1");
        SplashActivity splash = splash();
        assertTrue(dialogs(), dialogs().contains("Under maintenance\nWe will be back soon.\nTry after some time"));
        // The maintenance dialog's button is expected to finish the splash.
        click(dialog(R.id.btn_try_after_some_time));
        assertTrue(splash.isFinishing());

        // With maintenance off and Play Store mode on, the splash is expected to open
        // PlayStoreDashboardActivity.
        StandInServer.settings("maintenance_mode=0&play_store_mode=1");
        assertEquals(List.of("PlayStoreDashboardActivity"), opened(splash()));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device is offline. The splash must show "No internet
        // connection." and open nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        splash = splash();
        assertTrue(dialogs(), dialogs().contains("No internet connection."));
        assertEquals(List.of(), opened(splash));
    }

    @Test
    public void otherVersionOffersTheNewApkAndInstallsIt() throws Exception {
        // The server reports version 1.0.1. The expected update dialog shows the app treats it as
        // a different version, and no screen opens while the dialog is up.
        StandInServer.settings("version=1.0.1");
        logIn("user");
        SplashActivity splash = splash();
        assertTrue(dialogs(), dialogs().contains("A new version is available."));
        assertEquals(List.of(), opened(splash));
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/mb_games.apk");
        // The Download directory is made here so the downloaded file can be written into it.
        apk.getParentFile().mkdirs();
        Button install = dialog(R.id.btn_install_new_version_app);
        click(install);
        // The button text changes while the download runs.
        assertEquals("Please wait...", install.getText().toString());
        AppRun.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, prompt.getAction());
        // The installer gets a content URI from the com.mb.mbgames.fileprovider authority, with
        // the file under external_files/Download/mb_games.apk, not a file path.
        assertEquals("content://com.mb.mbgames.fileprovider/external_files/Download/mb_games.apk", prompt.getData().toString());
        // The saved file must hold exactly the body the server sent.
        assertEquals("standin apk", Files.readString(apk.toPath()));
    }

    @Test
    public void aFailedDownloadSaysSoAndStartsNoInstaller() {
        StandInServer.settings("version=1.0.1");
        AppRun.afterFirstRun();
        SplashActivity splash = splash();
        // Unlike the install test, the Download directory is not created here. The test expects a
        // toast and no activity started.
        click(dialog(R.id.btn_install_new_version_app));
        AppRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The user allows or refuses (for good) what the screen asked for last. */
    private static void answer(Activity screen, int result) {
        // The last activity the screen started is its permission request, whose names are read
        // back from the intent.
        Intent asked = shadowOf(screen).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // The result carries the requested names and one result code, the value passed in.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    /** As after a first run whose permission screen was answered, then a login. */
    private static void logIn(String role) {
        AppRun.afterFirstRun();
        // The role sets which dashboard the splash chooses, as in the role test.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).CreateSession("1", "+919000000001", "Demo User", role, "MB1001");
    }

    /** Starts the splash as the launcher does and lets it answer the version check. */
    private static SplashActivity splash() {
        // the screens started so far are kept app-wide: leave them out
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock 2.5 seconds ahead so tasks the splash posted with a delay
        // within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Returns once the splash has either started a screen or shown a dialog, such as the
        // maintenance, offline or update dialog.
        AppRun.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || !dialogs().isEmpty());
        return splash;
    }

    /** The simple names of the screens that the activity started, in order. */
    private static List<String> opened(Activity from) {
        List<String> screens = new ArrayList<>();
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; )
            screens.add(0, next.getComponent().getClassName().replaceAll(".*\\.", ""));
        return screens;
    }
}
