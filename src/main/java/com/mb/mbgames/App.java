package com.mb.mbgames;

import android.app.Application;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

/**
 * Application class: keeps the instance for static helpers and installs the emoji provider that
 * EmojiPopup needs.
 */
public class App extends Application {

    private static App instance;

    /**
     * Id of the last single notification; FCMService counts upward from it.
     */
    public static int singleNotificationId = 100;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EmojiManager.install(new GoogleEmojiProvider());
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * The app's one Volley queue, so its dispatcher threads start once and not at every request.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (instance.requestQueue == null)
            instance.requestQueue = Volley.newRequestQueue(instance);
        return instance.requestQueue;
    }

    public static void showToast(String message, int duration) {
        Toast.makeText(instance, message, duration).show();
    }
}
