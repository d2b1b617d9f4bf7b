/*
 * Static helpers shared across screens: network and runtime-permission checks through the App
 * instance, timestamp labels for chat and last-seen text, and builders for custom-layout alert and
 * progress dialogs. Both label methods first turn seconds into milliseconds, then bucket the age
 * and build text from getTime for the clock part and getDate for the date part, and both of those
 * slice one formatted string. Each show dialog method inflates its layout, stores the dialog in
 * its own static field so the close and OK listeners can dismiss it, and then shows it.
 */
package com.mb.mbgames.utils;

import static com.mb.mbgames.utils.AppConstants.HOUR_MILLIS;
import static com.mb.mbgames.utils.AppConstants.MINUTE_MILLIS;
import static com.mb.mbgames.utils.AppConstants.SECOND_MILLIS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.mb.mbgames.App;
import com.mb.mbgames.R;

import java.util.Date;
import java.util.Objects;

public class CommonUtils {

    /**
     * Mutable static shared by every caller; it starts as an empty string.
     */
    public static String DEVICE_TOKEN = "";

    public static String SERVER_KEY = "YOUR_FCM_SERVER_KEY";


    /**
     * The click listeners read these fields when tapped rather than capturing a local, so each one
     * dismisses whichever dialog the field holds at that moment.
     */
    private static AlertDialog noInternetDialog;
    private static AlertDialog invalidOTPDialog;
    private static AlertDialog invalidBiddingDialog;
    private static AlertDialog invalidMPinDialog;


    /**
     * Asks the system ConnectivityManager, through the application context, for the active
     * network; the result is null when no network is active, and isConnected checks for that.
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();

    }

    /**
     * Returns a relative label; from 2 minutes up to 24 hours it is "today at" plus the clock
     * time when that time is on today's date, else "yesterday at".
     */
    public static String getTimeAgoLastSeen(long time, Context ctx) {

        // timestamps given in seconds are converted to milliseconds
        if (time < 1000000000000L) {
            // A value below 10^12 is read as seconds, so 1,700,000,000 becomes 1,700,000,000,000
            // ms, while a millisecond value already has 13 digits and is left alone.
            time *= SECOND_MILLIS;
        }

        final long diff = System.currentTimeMillis() - time;
        // Compares the MM-dd-yyyy strings from getDate, so today is true only when the timestamp
        // falls on the current local calendar day.
        final boolean today = getDate(time).equals(getDate(System.currentTimeMillis()));
        // The "today at" branches also need today. At 01:00, a time from 23:00 the night before is
        // 2 hours old but not today, so it falls through to "yesterday at 11:00 PM". Anything 48
        // hours or older shows the date and time.
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS && today) {
            return "today at " + getTime(time);
        } else if (diff < 90 * MINUTE_MILLIS && today) {
            return "today at " + getTime(time);

        } else if (diff < 24 * HOUR_MILLIS && today) {
            return "today at " + getTime(time);
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday at " + getTime(time);
        } else {
            // From 48 hours on, the label is the MM-dd-yyyy date, one space and the hh:mm a clock
            // time.
            return getDate(time) + " " + getTime(time);
        }


    }


    /**
     * This goes by elapsed time only, not by calendar day. A message from 23:00 read at 01:00
     * shows only "11:00 PM". Times 24 to 48 hours old get "yesterday " in front, and older ones
     * get the date, two spaces and the time.
     */
    public static String getMessageTime(long time) {
        if (time < 1000000000000L) {
            time *= SECOND_MILLIS;
        }

        long now = System.currentTimeMillis();
        // A future or non-positive time skips the age buckets, so a negative difference never
        // reaches them; only the clock time is shown.
        if (time > now || time <= 0) {
            return getTime(time);
        }


        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return getTime(time);
        } else if (diff < 2 * MINUTE_MILLIS) {
            return getTime(time);
        } else if (diff < 50 * MINUTE_MILLIS) {
            return getTime(time);
        } else if (diff < 90 * MINUTE_MILLIS) {
            return getTime(time);
        } else if (diff < 24 * HOUR_MILLIS) {
            return getTime(time);
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday " + getTime(time);
        } else {
            return getDate(time) + "  " + getTime(time);
        }

    }

    /**
     * Formats in the device's default time zone as "MM-dd-yyyy hh:mm a" and keeps everything from
     * index 11, which is the 12-hour clock and AM/PM marker, such as "04:30 PM". The fixed offset
     * holds because MM, dd and yyyy give 2, 2 and 4 digits for four-digit years.
     */
    public static String getTime(long time) {

        long value = Long.parseLong(String.valueOf(time));

        String strCompareDate = DateFormat.format("MM-dd-yyyy hh:mm a", new Date(value)).toString();
        strCompareDate = strCompareDate.substring(11, strCompareDate.length());
        String strCurrentDate = DateFormat.format("MM-dd-yyyy hh:mm a", new Date(value)).toString();
        strCurrentDate = strCurrentDate.substring(0, 10);

        return strCompareDate;
    }

    /**
     * Uses the same formatting as getTime but returns the first 10 characters, the MM-dd-yyyy
     * date. getTimeAgoLastSeen compares these strings to decide "today".
     */
    public static String getDate(long time) {

        long value = Long.parseLong(String.valueOf(time));

        String strCompareDate = DateFormat.format("MM-dd-yyyy hh:mm a", new Date(value)).toString();
        strCompareDate = strCompareDate.substring(11, strCompareDate.length());
        String strCurrentDate = DateFormat.format("MM-dd-yyyy hh:mm a", new Date(value)).toString();
        strCurrentDate = strCurrentDate.substring(0, 10);

        return strCurrentDate;
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * (null info) gives false.
     */
    public static boolean isConnected() {
        NetworkInfo info = getNetworkInfo();
        return (info != null && info.isConnected());
    }

    /**
     * The three permission checks only ask whether the permission is granted now to the
     * application context; none of them requests it.
     */
    public static boolean isCallPermissionAllowed() {
        return ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isStoragePermissionAllowed() {
        return ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    public static boolean isRecordPermissionEnabled() {
        return ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The dialog is not cancelable, so back presses and outside taps do nothing; the close icon
     * and the OK button are the only ways out, and both dismiss it through the static field.
     */
    public static void showInvalidOTPDialog(final Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_invalid_otp, null);
        dialogBuilder.setView(dialogView);

        invalidOTPDialog = dialogBuilder.create();
        invalidOTPDialog.setCancelable(false);

        // The transparent window lets only the inflated layout's own background show;
        // requireNonNull throws if the created dialog has no window.
        Objects.requireNonNull(invalidOTPDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        invalidOTPDialog.show();

        ImageView imageViewBtnClose = dialogView.findViewById(R.id.btn_close_invalid_otp);
        imageViewBtnClose.setOnClickListener(v -> invalidOTPDialog.dismiss());

        Button buttonInvalidOTPDialog = dialogView.findViewById(R.id.btn_invalid_otp_ok);
        buttonInvalidOTPDialog.setOnClickListener(v -> invalidOTPDialog.dismiss());
    }

    /**
     * Follows the same flow as the OTP dialog, with the MPIN layout and ids, and is stored in
     * invalidMPinDialog.
     */
    public static void showInvalidMpinDialog(final Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_invalid_mpin, null);
        dialogBuilder.setView(dialogView);

        invalidMPinDialog = dialogBuilder.create();
        invalidMPinDialog.setCancelable(false);

        Objects.requireNonNull(invalidMPinDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        invalidMPinDialog.show();

        ImageView imageViewBtnClose = dialogView.findViewById(R.id.btn_close_invalid_mpin);
        imageViewBtnClose.setOnClickListener(v -> invalidMPinDialog.dismiss());

        Button buttonInvalidMPinDialog = dialogView.findViewById(R.id.btn_invalid_mpin_ok);
        buttonInvalidMPinDialog.setOnClickListener(v -> invalidMPinDialog.dismiss());
    }

    public static void showNoInternetDialog(final Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_no_internet_connection, null);
        dialogBuilder.setView(dialogView);

        noInternetDialog = dialogBuilder.create();
        // Unlike the other three alert dialogs, this one is cancelable, so a back press or an
        // outside tap also closes it.
        noInternetDialog.setCancelable(true);

        Objects.requireNonNull(noInternetDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        noInternetDialog.show();

        ImageView imageViewBtnClose = dialogView.findViewById(R.id.btn_close_no_internet);
        imageViewBtnClose.setOnClickListener(v -> noInternetDialog.dismiss());

        Button buttonNoInternetDialog = dialogView.findViewById(R.id.btn_no_internet_ok);
        buttonNoInternetDialog.setOnClickListener(v -> noInternetDialog.dismiss());
    }

    /**
     * Kept in invalidBiddingDialog; like the OTP dialog it cannot be cancelled by a back press or
     * an outside tap.
     */
    public static void showBiddingClosedDialog(final Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_bid_close_for_today, null);
        dialogBuilder.setView(dialogView);

        invalidBiddingDialog = dialogBuilder.create();
        invalidBiddingDialog.setCancelable(false);

        Objects.requireNonNull(invalidBiddingDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        invalidBiddingDialog.show();

        ImageView imageViewBtnClose = dialogView.findViewById(R.id.btn_close_bidding_close);
        imageViewBtnClose.setOnClickListener(v -> invalidBiddingDialog.dismiss());

        Button buttonInvalidBiddingDialog = dialogView.findViewById(R.id.btn_invalid_bidding_ok);
        buttonInvalidBiddingDialog.setOnClickListener(v -> invalidBiddingDialog.dismiss());
    }

    /**
     * Builds a title-less dialog with a transparent window and the progress_bar layout but does
     * not show it; the caller shows and dismisses it. requestWindowFeature must run before
     * setContentView, because Android rejects window feature requests once content is added.
     */
    public static Dialog getProgressDialog(Activity activity, boolean isCancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_bar);
        dialog.setCancelable(isCancelable);
        return dialog;
    }
}
