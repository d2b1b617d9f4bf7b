package com.mb.mbgames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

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
}
