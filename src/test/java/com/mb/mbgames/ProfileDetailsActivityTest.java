/*
 * Drives the profile screen from the dashboard's navigation drawer against a local server that is
 * reset before each test. The tests check that the profile shows the server's user name and that
 * its four buttons open their forms. They also check that logout from the drawer ends the session
 * and opens login, and that resuming the profile again does not add Volley request threads.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.navigation.NavigationView;
import com.mb.mbgames.ui.activities.AddBankDetailsActivity;
import com.mb.mbgames.ui.activities.AddGpayDetails;
import com.mb.mbgames.ui.activities.AddPaytmDetails;
import com.mb.mbgames.ui.activities.AddUpiDetails;
import com.mb.mbgames.ui.activities.DashboardActivity;
import com.mb.mbgames.ui.activities.LoginActivity;
import com.mb.mbgames.ui.activities.ProfileDetailsActivity;
import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileDetailsActivityTest {

    /**
     * Shared with the logout test, which reads the session state back through it.
     */
    private PreferenceUtils prefs;

    @Before
    public void setUp() throws Exception {
        // Host redirection and the server reset come before the session is made, so each test
        // starts from the same server data.
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
        prefs = new PreferenceUtils(RuntimeEnvironment.getApplication());
        prefs.CreateSession("1", "+919000000001", "Demo User", "user", "MB1001");
    }

    /** The dashboard, with the drawer item of that id tapped. */
    private static Activity fromDrawer(int item) {
        // setup() runs the dashboard up to resumed, so its drawer menu exists before an item is
        // triggered.
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return dashboard;
    }

    @Test
    public void theProfileShowsTheUserAndItsFourButtonsOpenTheirForms() {
        // The profile is the screen that the dashboard started from the drawer item.
        Activity profile = AppRun.follow(fromDrawer(R.id.nav_profile));
        TextView name = profile.findViewById(R.id.tv_profile_name);
        // The name arrives asynchronously, so the test idles until the field is non-empty.
        AppRun.idleUntil(() -> name.getText().length() > 0);
        // The session was created with "Demo User", so the expected "demo" must come from the
        // server's profile reply and not from the stored session.
        assertEquals("demo", name.getText().toString());
        Object[][] buttons = {{R.id.btnBankDetails, AddBankDetailsActivity.class}, {R.id.btnPaytm, AddPaytmDetails.class},
                {R.id.btnGooglePay, AddGpayDetails.class}, {R.id.btnUpi, AddUpiDetails.class}};
        // Each pair is a button id and the activity class that the button is expected to start.
        for (Object[] b : buttons) {
            profile.findViewById((int) b[0]).performClick();
            assertEquals(b[1], AppRun.follow(profile).getClass());
            // The profile must stay open so the next button in the loop can be tapped on the same
            // instance.
            assertFalse(profile.isFinishing());
        }
    }

    @Test
    public void logoutFromTheDrawerEndsTheSessionAndOpensLogin() {
        // Triggering the logout item is enough. The checks below then read the session flag, the
        // dashboard's finishing state and the next screen.
        Activity dashboard = fromDrawer(R.id.nav_logout);
        assertFalse(prefs.checklogin());
        assertTrue(dashboard.isFinishing());
        assertEquals(LoginActivity.class, AppRun.follow(dashboard).getClass());
    }

    @Test
    public void eachResumeFetchesTheProfileWithoutStartingMoreRequestThreads() {
        // Taken before the activity is built, so it covers requests from setup and from every
        // resume.
        BooleanSupplier answered = AppRun.allAnswered();
        ActivityController<ProfileDetailsActivity> profile = Robolectric.buildActivity(ProfileDetailsActivity.class).setup();
        // Baseline taken after setup, once the first fetch has started its threads.
        long threads = requestThreads();
        for (int i = 0; i < 3; i++)
            profile.pause().resume();
        // Three pause and resume cycles must leave the count unchanged. A new Volley RequestQueue
        // per resume would start its own NetworkDispatcher threads and raise it.
        assertEquals(threads, requestThreads());
        // Waits for the queued fetches to be answered so none are still pending when the test
        // ends.
        AppRun.idleUntil(answered);
    }

    private static long requestThreads() {
        // Counts live threads that are Volley NetworkDispatcher instances, across the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
