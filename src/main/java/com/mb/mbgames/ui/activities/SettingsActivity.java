/*
 * Shows and edits two groups of user settings kept in mPrefManager: which login method is used,
 * password or mPIN, and whether each of four push notification topics is on. On create it loads
 * the layout, binds the views, configures the toolbar, then paints every control from the stored
 * preferences. Each tap handler first writes the new preference and then swaps the control's
 * drawable. The notification toggles also subscribe to or unsubscribe from the matching messaging
 * topic, so the flag, the icon and the topic membership change together.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;

/**
 * mPrefManager and setUpToolbar come from the base class. The six image views below act as one
 * radio pair and four on/off switches, and their state is shown only through their background
 * drawables.
 */
public class SettingsActivity extends BaseAppCompactActivity {

    /**
     * After either login tap, one of these two views shows ic_check and the other shows
     * ic_uncheck.
     */
    @BindView(R.id.btn_login_with_password)
    ImageView btnLoginWithPassword;

    @BindView(R.id.btn_login_with_mpin)
    ImageView btnLoginWithMPin;

    /**
     * Each notification view shows ic_on or ic_off and is tied to one preference flag and one
     * topic name.
     */
    @BindView(R.id.btn_main_notification)
    ImageView btnMainNotification;

    @BindView(R.id.btn_game_notification)
    ImageView btnGameNotification;

    @BindView(R.id.btn_starline_notification)
    ImageView btnStarlineNotification;

    @BindView(R.id.btn_jackpot_notification)
    ImageView btnJackpotNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. The fields stay null until then.
        ButterKnife.bind(this);

        // The callback receives the toolbar's back view, title, right-hand container and wallet
        // balance view. Only the first three are used here.
        setUpToolbar((backNavigation, title, llRight, tvWalletBalance) -> {
            backNavigation.setOnClickListener(view -> onBackPressed());
            title.setText(getString(R.string.settings));
            // This screen shows a title and back arrow only, so the wallet is hidden.
            llRight.setVisibility(View.GONE);
        });

        // Runs last, so the bound fields are already set when they are styled.
        setInitialValues();
    }

    /**
     * Only the active login option is set here, and the other keeps the background from the
     * layout. For example, with mPIN login enabled, the mPIN view gets ic_check and the password
     * view is left as inflated.
     */
    private void setInitialValues() {

        if (mPrefManager.isMPinLoginEnabled()) {
            btnLoginWithMPin.setBackgroundResource(R.drawable.ic_check);
        } else {
            btnLoginWithPassword.setBackgroundResource(R.drawable.ic_check);
        }

        // Each of the four blocks below reads one flag and picks ic_on for true and ic_off for
        // false.
        if (mPrefManager.isMainNotificationEnabled()) {
            btnMainNotification.setBackgroundResource(R.drawable.ic_on);
        } else {
            btnMainNotification.setBackgroundResource(R.drawable.ic_off);
        }

        if (mPrefManager.isGameNotificationEnabled()) {
            btnGameNotification.setBackgroundResource(R.drawable.ic_on);
        } else {
            btnGameNotification.setBackgroundResource(R.drawable.ic_off);
        }

        if (mPrefManager.isStarlineNotificationEnabled()) {
            btnStarlineNotification.setBackgroundResource(R.drawable.ic_on);
        } else {
            btnStarlineNotification.setBackgroundResource(R.drawable.ic_off);
        }

        if (mPrefManager.isJackpotNotificationEnabled()) {
            btnJackpotNotification.setBackgroundResource(R.drawable.ic_on);
        } else {
            btnJackpotNotification.setBackgroundResource(R.drawable.ic_off);
        }
    }

    @OnClick(R.id.btn_login_with_password)
    void onLoginWithPasswordClick() {
        // Stores the choice before touching the icons. Both icons are set explicitly, so the pair
        // ends up mutually exclusive whatever the previous state was.
        mPrefManager.putMPinLoginEnabled(false);
        btnLoginWithPassword.setBackgroundResource(R.drawable.ic_check);
        btnLoginWithMPin.setBackgroundResource(R.drawable.ic_uncheck);
    }

    @OnClick(R.id.btn_login_with_mpin)
    void onLoginWithMPinClick() {
        mPrefManager.putMPinLoginEnabled(true);
        btnLoginWithPassword.setBackgroundResource(R.drawable.ic_uncheck);
        btnLoginWithMPin.setBackgroundResource(R.drawable.ic_check);
    }

    @OnClick(R.id.btn_main_notification)
    void onMainNotificationClick() {
        // The new state comes from the stored flag, not from the icon. For example, if the flag is
        // true, it becomes false, the icon turns to ic_off and the device leaves the
        // main_notification topic.
        if (mPrefManager.isMainNotificationEnabled()) {
            mPrefManager.putMainNotificationEnabled(false);
            btnMainNotification.setBackgroundResource(R.drawable.ic_off);
            // The returned task is not awaited, so the flag and icon change at once, regardless of
            // how the topic request ends.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("main_notification");
        } else {
            mPrefManager.putMainNotificationEnabled(true);
            btnMainNotification.setBackgroundResource(R.drawable.ic_on);
            FirebaseMessaging.getInstance().subscribeToTopic("main_notification");
        }
    }

    @OnClick(R.id.btn_game_notification)
    void onGameNotification() {
        // Same toggle pattern as the main switch, for the game_notification topic.
        if (mPrefManager.isGameNotificationEnabled()) {
            mPrefManager.putGameNotificationEnabled(false);
            btnGameNotification.setBackgroundResource(R.drawable.ic_off);
            FirebaseMessaging.getInstance().unsubscribeFromTopic("game_notification");
        } else {
            mPrefManager.putGameNotificationEnabled(true);
            btnGameNotification.setBackgroundResource(R.drawable.ic_on);
            FirebaseMessaging.getInstance().subscribeToTopic("game_notification");
        }
    }

    @OnClick(R.id.btn_starline_notification)
    void onStarlineNotificationClick() {
        // Same toggle pattern, for the starline_notification topic.
        if (mPrefManager.isStarlineNotificationEnabled()) {
            mPrefManager.putStarlineNotificationEnabled(false);
            btnStarlineNotification.setBackgroundResource(R.drawable.ic_off);
            FirebaseMessaging.getInstance().unsubscribeFromTopic("starline_notification");
        } else {
            mPrefManager.putStarlineNotificationEnabled(true);
            btnStarlineNotification.setBackgroundResource(R.drawable.ic_on);
            FirebaseMessaging.getInstance().subscribeToTopic("starline_notification");
        }
    }

    @OnClick(R.id.btn_jackpot_notification)
    void onJackpotNotificationClick() {
        // Same toggle pattern, for the jackpot_notification topic.
        if (mPrefManager.isJackpotNotificationEnabled()) {
            mPrefManager.putJackpotNotificationEnabled(false);
            btnJackpotNotification.setBackgroundResource(R.drawable.ic_off);
            FirebaseMessaging.getInstance().unsubscribeFromTopic("jackpot_notification");
        } else {
            mPrefManager.putJackpotNotificationEnabled(true);
            btnJackpotNotification.setBackgroundResource(R.drawable.ic_on);
            FirebaseMessaging.getInstance().subscribeToTopic("jackpot_notification");
        }
    }
}
