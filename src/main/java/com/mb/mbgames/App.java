package com.mb.mbgames;

import android.app.Application;
import android.widget.Toast;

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

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EmojiManager.install(new GoogleEmojiProvider());
    }

    public static App getInstance() {
        return instance;
    }

    public static void showToast(String message, int duration) {
        Toast.makeText(instance, message, duration).show();
    }
}
