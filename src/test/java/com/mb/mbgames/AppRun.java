package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.developer.kalert.KAlertDialog;
import com.mb.mbgames.ui.activities.DashboardActivity;
import com.mb.mbgames.ui.activities.PaymentProcessActivity;
import com.mb.mbgames.utils.PermissionPrefUtils;
import com.mb.mbgames.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * Runs the app as a phone would, under Robolectric: the app's https hosts are sent to the stand-in
 * server on 127.0.0.1 by a setting of the run (a URL stream handler), not by the app's URLs.
 */
public final class AppRun {

    private static final List<String> PAYMENT_HOSTS = List.of("pay.labelcm.com", "paygapi.payg.in");

    private AppRun() {
    }

    /** Starts the stand-in server and points the app's hosts at it, once per JVM. */
    public static void sendHostsToStandIn() throws IOException {
        int port = StandInServer.start();
        // each Robolectric sandbox has its own statics, the JVM one URL stream handler factory
        if (System.getProperty("standin.hosts") != null)
            return;
        System.setProperty("standin.hosts", "on");
        URL http = new URL("http://127.0.0.1/");
        URL https = new URL("https://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                String host = url.getHost();
                if (host.endsWith(".example") || PAYMENT_HOSTS.contains(host))
                    return new URL(http, "http://127.0.0.1:" + port + "/" + host + url.getFile()).openConnection();
                return new URL(url.getProtocol().equals("https") ? https : http, url.toString()).openConnection();
            }
        });
    }

    /** Points the app at a freshly seeded stand-in server, with the seed user demo logged in. */
    static void loggedInAsDemo() throws IOException {
        sendHostsToStandIn();
        StandInServer.reset();
        new PreferenceUtils(RuntimeEnvironment.getApplication()).CreateSession("1", "+919000000001", "demo", "user", "MB1001");
    }

    /** As after a first run whose permission screen was answered: the splash asks nothing and goes on. */
    static void afterFirstRun() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        new PermissionPrefUtils(RuntimeEnvironment.getApplication()).putFirstTimeLogin(false);
    }

    /**
     * From now on counts the app's requests not yet answered; a test that leaves some in flight
     * idles until all are answered, so that no answer reaches the next test's screens.
     */
    static BooleanSupplier allAnswered() {
        AtomicInteger pending = new AtomicInteger();
        App.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
                pending.incrementAndGet();
            else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED)
                pending.decrementAndGet();
        });
        return () -> pending.get() == 0;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity and follows the screens it opens until the splash is done. */
    public static Activity launch() throws IOException {
        sendHostsToStandIn();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mb.mbgames");
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || splash.isFinishing());
        return follow(splash);
    }

    /** Opens, in order, every screen that the activity started, and returns the top one. */
    public static Activity follow(Activity from) {
        // Robolectric hands the started intents back newest first
        Deque<Intent> started = new ArrayDeque<>();
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null)
            started.push(next);
        Activity top = from;
        for (Intent intent : started)
            top = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        return top;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that show on the screen, hints of empty fields included. */
    public static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0)
                texts.append(shown).append('\n');
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    /** A click as a user makes it: ButterKnife takes the next click only once the main looper has run. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T dialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(id) != null)
                return (T) dialog.findViewById(id);
        throw new AssertionError("no dialog shows that view");
    }

    /** The texts of the dialogs that show. */
    public static String dialogs() {
        StringBuilder texts = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                texts.append(visibleTexts(dialog.getWindow().getDecorView()));
        return texts.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The error a field shows ("null": none). */
    static String error(View field) {
        return String.valueOf(((TextView) field).getError());
    }

    /** Clicks a view of the activity and opens the screens it started; returns the top one. */
    static Activity click(Activity activity, View view) {
        assertTrue(view.performClick());
        return follow(activity);
    }

    /** A stand-in server answer, read as the app's hosts are. */
    static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes()));
        }
    }

    /** The wallet balance the stand-in holds for the user. */
    static String balance(String userId) throws Exception {
        return get("https://games-api.example/api/profile_details.php?userid=" + userId).getString("balance");
    }

    /** The newest fund record the stand-in server holds for user 1. */
    static JSONObject lastFund() throws Exception {
        return get("https://games-api.example/api/report.php?type=fund&user_id=1").getJSONArray("records").getJSONObject(0);
    }

    /** Logs the seed user in as the app does, opens the dashboard and waits for games and balance. */
    static Activity dashboard(String userId, String mobile, String username) {
        new PreferenceUtils(RuntimeEnvironment.getApplication()).CreateSession(userId, mobile, username, "user", "MB1001");
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView games = dashboard.findViewById(R.id.rvMatkaGames);
        idleUntil(() -> games.getAdapter().getItemCount() == 4 && !text(dashboard, R.id.tv_dashboard_wallet_balance).equals("0"));
        return dashboard;
    }

    static void addBid(Activity betting, int digitField, String digit, String points) {
        ((EditText) betting.findViewById(digitField)).setText(digit);
        ((EditText) betting.findViewById(R.id.et_points)).setText(points);
        click(betting.findViewById(R.id.btn_add_bidding));
    }

    /** Submits the bids and waits for the server's msg. */
    static void submit(Activity betting, String msg) {
        click(betting.findViewById(R.id.btnSubmitBid));
        idleUntil(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the payment page as the app starts it, checks it loads the gateway's URL, and calls the
     * "app" JavaScript interface with the argument that the stand-in page passes to app.exit(...),
     * as the page would (a WebView runs no page under Robolectric).
     */
    static Activity finishPage(Intent started) throws Exception {
        PaymentProcessActivity page = Robolectric.buildActivity(PaymentProcessActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.pgPaymentGatewayWebview);
        String url = started.getStringExtra("POST_PARAMS");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Matcher exit = Pattern.compile("app\\.exit\\((.*)\\);").matcher(new String(new URL(url).openStream().readAllBytes()));
        assertTrue(exit.find());
        ((PaymentProcessActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("app"))
                .exit(new JSONArray("[" + exit.group(1) + "]").getString(0));
        return page;
    }

    /** Waits for the KAlertDialog the screen shows. */
    static AlertDialog kAlertShown() {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof KAlertDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the KAlertDialog error the screen shows, closes it and returns its message. */
    static String errorShown() {
        AlertDialog error = kAlertShown();
        error.dismiss();
        return shadowOf(error).getMessage().toString();
    }
}
