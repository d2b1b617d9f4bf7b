/*
 * Keeps the logged-in user's session and app settings in the private LoginValues preferences file.
 * CreateSession writes the user fields and the login flag in one commit, and checklogin reads that
 * flag. logoutUser clears every key in the file, so notification, MPIN, contact and popup settings
 * go along with the session. Each setter writes through the shared editor and commits
 * synchronously. Missing strings read as null; every boolean defaults to true except the login
 * flag, which defaults to false.
 */
package com.mb.mbgames.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private SharedPreferences sharedPreferences;
    /**
     * A single Editor from the constructor is reused by every write. Since it is public, anything
     * a caller stages on it goes out with the next commit.
     */
    public SharedPreferences.Editor editor;

    private static String STARLINE_NOTIFICATION = "starline_notification";
    private static String JACKPOT_NOTIFICATION = "jackpot_notification";
    private static String GAME_NOTIFICATION = "game_notification";
    private static String MAIN_NOTIFICATION = "main_notification";
    private static String MPIN_ENABLED = "mpin_enabled";
    private static String IS_NOTIFICATION_ENABLED = "Is_Notification_Enabled";
    public static String IS_USER_LOGIN = "Is_Login";
    public static String REFERRER_ID = "Referrer_Id";
    private static String USER_ID = "User_Id";
    private static String USER_NAME = "user_name";
    private static String POPUP_ON_HOME = "Popup_On_Home";
    private static String POPUP_ON_HOME_URL = "Popup_On_Home_Url";
    private static String USER_PHONE_NO = "user_phone_no";
    private static String ROLE = "role";
    private static String PHONE_NUMBER = "phone_number";
    private static String WHATSAPP_NUMBER = "whatsapp_number";
    private static String WHATSAPP_URL = "whatsapp_url";
    private static String ICON = "icon";
    private static String LOREN_NOTICE = "loren_notice";
    private static String MPIN = "m_pin";
    private static String FIREBASE_TOKEN = "Firebase_Token";
    private static String SCREEN_REDIRECT = "screen_redirect";


    public PreferenceUtils(Context context) {
        sharedPreferences = context.getSharedPreferences("LoginValues", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();

    }

    /**
     * All five strings and the login flag go out in one commit, so checklogin turns true only
     * together with the user data. The phone number parameter comes before the user name. A null
     * argument is stored as a removal of that key, so its getter then returns null.
     */
    public void CreateSession(String userId, String pNo, String username, String role, String referrerId) {
        editor.putString(USER_ID, userId);
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(USER_NAME, username);
        editor.putString(USER_PHONE_NO, pNo);
        editor.putString(ROLE, role);
        editor.putString(REFERRER_ID, referrerId);
        editor.commit();
    }

    public String getReferrerId() {
        return sharedPreferences.getString(REFERRER_ID, null);
    }

    public void setFirebaseToken(String firebaseToken) {
        editor.putString(FIREBASE_TOKEN, firebaseToken);
        editor.commit();
    }

    public String getFirebaseToken() {
        return sharedPreferences.getString(FIREBASE_TOKEN, null);
    }

    /**
     * getPopOnHome and getPopupOnHomeUrl return null until this has run, and again after
     * logoutUser.
     */
    public void putInitialDetails(String popupOnHome, String popopOnHomeUrl) {
        editor.putString(POPUP_ON_HOME, popupOnHome);
        editor.putString(POPUP_ON_HOME_URL, popopOnHomeUrl);
        editor.commit();
    }

    public String getPopOnHome() {
        return sharedPreferences.getString(POPUP_ON_HOME, null);
    }

    public String getPopupOnHomeUrl() {
        return sharedPreferences.getString(POPUP_ON_HOME_URL, null);
    }

    /**
     * False until CreateSession runs, and false again after logoutUser clears the file.
     */
    public boolean checklogin() {
        return sharedPreferences.getBoolean(IS_USER_LOGIN, false);
    }

    public String getUserId() {
        return sharedPreferences.getString(USER_ID, null);
    }

    public String getUserPhoneNo() {
        return sharedPreferences.getString(USER_PHONE_NO, null);
    }

    public String getUserName() {
        return sharedPreferences.getString(USER_NAME, null);
    }

    public String getRole() {
        return sharedPreferences.getString(ROLE, null);
    }

    /**
     * The value is stored as given; getMPin returns it, or null when none was set or after logout.
     */
    public void setMPin(String mPin) {
        editor.putString(MPIN, mPin);
        editor.commit();
    }

    public void putMPinLoginEnabled(boolean isMpinEnabled) {
        editor.putBoolean(MPIN_ENABLED, isMpinEnabled);
        editor.commit();
    }

    /**
     * Defaults to true, so MPIN login counts as enabled until false is stored; the four
     * notification flags below use the same default.
     */
    public boolean isMPinLoginEnabled() {
        return sharedPreferences.getBoolean(MPIN_ENABLED, true);
    }

    public void putMainNotificationEnabled(boolean isEnabled) {
        editor.putBoolean(MAIN_NOTIFICATION, isEnabled);
        editor.commit();
    }

    public boolean isMainNotificationEnabled() {
        return sharedPreferences.getBoolean(MAIN_NOTIFICATION, true);
    }

    public void putGameNotificationEnabled(boolean isEnabled) {
        editor.putBoolean(GAME_NOTIFICATION, isEnabled);
        editor.commit();
    }

    public boolean isGameNotificationEnabled() {
        return sharedPreferences.getBoolean(GAME_NOTIFICATION, true);
    }

    public void putStarlineNotificationEnabled(boolean isEnabled) {
        editor.putBoolean(STARLINE_NOTIFICATION, isEnabled);
        editor.commit();
    }

    public boolean isStarlineNotificationEnabled() {
        return sharedPreferences.getBoolean(STARLINE_NOTIFICATION, true);
    }

    public void putJackpotNotificationEnabled(boolean isEnabled) {
        editor.putBoolean(JACKPOT_NOTIFICATION, isEnabled);
        editor.commit();
    }

    public boolean isJackpotNotificationEnabled() {
        return sharedPreferences.getBoolean(JACKPOT_NOTIFICATION, true);
    }

    public String getMPin() {
        return sharedPreferences.getString(MPIN, null);
    }

    /**
     * clear removes every key in LoginValues, not only the session fields, so booleans return to
     * their defaults and strings to null; in a commit, clear is applied before any puts staged
     * with it.
     */
    public void logoutUser() {

        editor.clear();
        editor.commit();
    }

    public void putIsNotificationEnabled(boolean enabled) {
        editor.putBoolean(IS_NOTIFICATION_ENABLED, enabled);
        editor.commit();
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public boolean getIsNotificationEnabled() {
        return sharedPreferences.getBoolean(IS_NOTIFICATION_ENABLED, true);
    }

    /**
     * Stored under phone_number, separate from the user's own number that CreateSession writes
     * under user_phone_no.
     */
    public void putCallNumber(String number) {
        editor.putString(PHONE_NUMBER, number);
        editor.commit();
    }

    /**
     * Stores a screen identifier under SCREEN_REDIRECT.
     */
    public void redirectScreen(String screen) {
        editor.putString(SCREEN_REDIRECT, screen);
        editor.commit();
    }
    /**
     * Null until redirectScreen runs, and again after logoutUser.
     */
    public String getRedirectScreen() {
        return sharedPreferences.getString(SCREEN_REDIRECT, null);
    }

    public String getCallNumber() {
        return sharedPreferences.getString(PHONE_NUMBER, null);
    }

    public void putWhatsAppNumber(String number) {
        editor.putString(WHATSAPP_NUMBER, number);
        editor.commit();
    }

    /**
     * The WhatsApp link is kept under its own key, apart from the number stored by
     * putWhatsAppNumber.
     */
    public void putWhatsAppLink(String url) {
        editor.putString(WHATSAPP_URL, url);
        editor.commit();
    }

    public void putLorenNotice(String notice) {
        editor.putString(LOREN_NOTICE, notice);
        editor.commit();
    }

    public void putIcon(String icon) {
        editor.putString(ICON, icon);
        editor.commit();
    }

    public String getIcon() {
        return sharedPreferences.getString(ICON, null);
    }

    public String getWhatsAppUrl() {
        return sharedPreferences.getString(WHATSAPP_URL, null);
    }

    public String getWhatsAppNumber() {
        return sharedPreferences.getString(WHATSAPP_NUMBER, null);
    }

    public String getLorenNotice() {
        return sharedPreferences.getString(LOREN_NOTICE, null);
    }
}
