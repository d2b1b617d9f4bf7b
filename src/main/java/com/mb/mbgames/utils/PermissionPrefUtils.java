/*
 * Wraps the private PermissionValues preferences file, which holds one flag. isFirstTimeLogin
 * defaults to true, so it stays true until putFirstTimeLogin stores false.
 */
package com.mb.mbgames.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionPrefUtils {
    public static String IS_FIRST_TIME_USER = "is_first_time_permission";
    public SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;


    public PermissionPrefUtils(Context context) {
        sharedPreferences = context.getSharedPreferences("PermissionValues", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
    }

    public boolean isFirstTimeLogin() {
        return sharedPreferences.getBoolean(IS_FIRST_TIME_USER, true);
    }

    public void putFirstTimeLogin(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_USER, isFirstTime);
        // commit writes synchronously before it returns.
        editor.commit();
    }


}
