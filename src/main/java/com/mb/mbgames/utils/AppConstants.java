/*
 * Shared constants for the app: API and web-view base addresses, two date patterns, game type
 * names, string keys, request codes, millisecond units and a minimum of 5 points, plus one helper
 * that returns the Firebase Realtime Database node for user chats.
 */
package com.mb.mbgames.utils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public interface AppConstants {

    String PROD_BASE_URL = "https://games-host.example/api/";
    String LOCAL_BASE_URL = "https://games-host.example/api/";
    String WEB_VIEW_PROD_BASE_URL = "https://games-host.example/";
    String WEB_VIEW_LOCAL_BASE_URL = "https://games-host.example/test/";

    String DATE_PATTERN = "dd/MM/yyyy";
    String DATE_PATTERN_FORMAT = "yyyy-MM-dd";

    String HALF_SANGAM = "HALF_SANGAM";
    String FULL_SANGAM = "FULL_SANGAM";
    String DOUBLE_PATTI = "DOUBLE_PATTI";
    String JODI = "JODI";
    String SINGLE_PATTI = "SINGLE_PATTI";
    String TRIPLE_PATTI = "TRIPLE_PATTI";
    String OPEN = "open";
    String CLOSE = "close";
    String SINGLE = "SINGLE";
    String SP_DP_TP = "SP_DP_TP";

    String BUNDLE = "bundle";
    String GAME_INFO = "game_info";
    String GAME_TYPE = "game_type";
    String PAYMENT_RESPONSE = "paymentResponse";
    String POST_PARAMS = "POST_PARAMS";

    int MINIMUM_POINTS = 5;

    int REQ_USER_CONSENT = 200;

    int SECOND_MILLIS = 1000;
    /**
     * The units build on each other: MINUTE_MILLIS is 60,000, HOUR_MILLIS is 3,600,000 and
     * DAY_MILLIS is 86,400,000, which still fits in an int.
     */
    int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    int DAY_MILLIS = 24 * HOUR_MILLIS;

    int REQUEST_CODE = 11111;

    String FIREBASE_ADMIN_CHATID = "+910000000000";

    /**
     * Each call looks up the default FirebaseDatabase instance and returns a reference to the
     * Userschat child of its root, so no reference is cached here.
     */
    static DatabaseReference userref() {
        FirebaseDatabase rootRef = FirebaseDatabase.getInstance();
        return rootRef.getReference("Userschat");
    }
}
