/*
 * Runs the login screen. The bound fields collect a username and password, callLoginApi posts them
 * with device identifiers through Volley, and the JSON reply decides whether a session is created
 * and which screen opens next. When the reply's action is not "login", the id, name, mobile and
 * refer id wait in fields until the user confirms in a dialog, and updateDeviceId then reuses them
 * to create the session. Forgot-username and forgot-password dialogs run their own requests, and
 * the password dialog keeps its views in fields so that network callbacks, a countdown and the
 * SMS-consent flow can update them later. onStart registers an SMS receiver whose consent result
 * returns through onActivityResult to fill the OTP box, onStop unregisters it, and onResume
 * fetches helpline details into preferences when none are stored.
 */
package com.mb.mbgames.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.chat.ChatActivity;
import com.mb.mbgames.receiver.SmsBroadcastReceiver;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.AppConstants;
import com.mb.mbgames.utils.CommonUtils;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseAppCompactActivity {

    /**
     * Log tag used by the error callbacks of most requests in this class.
     */
    private String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tv_login_privacy_policy)
    TextView tvLoginPrivacyPolicy;
    @BindView(R.id.tv_helpline_number)
    TextView tvHelplineNumber;
    @BindView(R.id.ll_helpline_number)
    LinearLayout llHelplineNumber;
    /**
     * Set only on the non-login action branch of callLoginApi, then read by updateDeviceId once
     * the device update succeeds, so they hold values from the most recent login attempt.
     */
    private String referenceId;
    private String userId;
    /**
     * Assigned on every status 200 login reply before the action check, so updateDeviceId routes
     * by the role of the latest attempt.
     */
    private String role;
    /**
     * These views belong to the most recently opened forgot-password dialog; forgotPassword,
     * updatePassword and getOtpFromMessage read them, and they stay null until that dialog has
     * been shown once.
     */
    private EditText etPhoneNo;
    TextView tvRequestOtp;
    private EditText etOtp;
    private String userName;
    private String userMobileNo;
    /**
     * Each dialog field holds the latest instance so its button listeners and network callbacks
     * can dismiss it; opening the same dialog again replaces the reference.
     */
    private AlertDialog callOrWhatsAppDialog;
    private AlertDialog loginErrorDialog;
    private AlertDialog forgotUsernameDialog;
    private AlertDialog forgotPasswordDialog;
    private AlertDialog newUserFoundDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // The token arrives asynchronously and is stored only on success, so the login and
        // device-update requests send whatever token preferences held at the time they are built.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    mPrefManager.setFirebaseToken(task.getResult());

                });

        // The version text is the app_version string resource followed by a fixed literal.
        tvAppVersion.setText(String.format("%s%s", getString(R.string.app_version), "1.0.0"));
        // Prefills the username from the stored phone number by keeping the characters at indexes
        // 3 to 12, which is the last ten characters of a 13-character value.
        if (mPrefManager.getUserPhoneNo() != null)
            etUserName.setText(mPrefManager.getUserPhoneNo().substring(3, 13));
        tvLoginPrivacyPolicy.setPaintFlags(tvLoginPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The helpline row appears only when a number is cached; getAppDetails, called from
        // onResume when nothing is cached, stores the number and reveals the row.
        if (mPrefManager.getWhatsAppNumber() == null) {
            llHelplineNumber.setVisibility(View.GONE);
        } else {
            llHelplineNumber.setVisibility(View.VISIBLE);
            tvHelplineNumber.setText(mPrefManager.getWhatsAppNumber());
        }
    }

    @OnClick(R.id.ll_helpline_number)
    void onHelplineNumberClick() {
        // Non-cancelable dialog offering a call or a link; the transparent window background lets
        // the inflated layout draw its own shape.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_call_or_whatsapp, null);
        dialogBuilder.setView(dialogView);
        callOrWhatsAppDialog = dialogBuilder.create();
        callOrWhatsAppDialog.setCancelable(false);
        Objects.requireNonNull(callOrWhatsAppDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        callOrWhatsAppDialog.show();
        dialogView.findViewById(R.id.btn_close_call_or_whatsapp).setOnClickListener(v -> callOrWhatsAppDialog.dismiss());
        dialogView.findViewById(R.id.btn_call).setOnClickListener(v -> {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mPrefManager.getCallNumber()));
            // Without CALL_PHONE the tap only requests the permission with request code 1 and
            // leaves the dialog open, so the user must tap Call again after granting it.
            if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }
            startActivity(callIntent);
            callOrWhatsAppDialog.dismiss();
        });
        dialogView.findViewById(R.id.btn_whatsapp).setOnClickListener(v -> {
            // Opens the link stored in preferences, then closes the dialog.
            openWhatsApp(mPrefManager.getWhatsAppUrl());
            callOrWhatsAppDialog.dismiss();
        });
    }

    /**
     * Passes the URL to whatever app handles ACTION_VIEW for it.
     */
    private void openWhatsApp(String shareLink) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareLink)));
    }

    @OnClick(R.id.tv_forgot_username)
    void onForgotUsernameClick() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_forgot_username, null);
        dialogBuilder.setView(dialogView);
        forgotUsernameDialog = dialogBuilder.create();
        forgotUsernameDialog.setCancelable(false);
        Objects.requireNonNull(forgotUsernameDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        forgotUsernameDialog.show();
        dialogView.findViewById(R.id.btn_close_forgot_username).setOnClickListener(v -> forgotUsernameDialog.dismiss());
        // This local shadows the etPhoneNo field, so the forgot-username input never changes the
        // forgot-password state.
        EditText etPhoneNo = dialogView.findViewById(R.id.et_phone_no);
        dialogView.findViewById(R.id.btn_submit_forgot_username).setOnClickListener(view -> {
            // Only the length is checked: fewer than 10 characters sets an error, and any text of
            // 10 or more characters is sent as is.
            if (etPhoneNo.getText().toString().length() < 10)
                etPhoneNo.setError(getString(R.string.invalid_mobile_no));
            else
                forgotUserName(etPhoneNo.getText().toString());
        });
    }

    /**
     * Sends the number as a query parameter in a GET; the progress dialog is dismissed in both the
     * success and the error callback.
     */
    private void forgotUserName(String phoneNo) {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://app-backend.example/api/".concat("forget_username.php" + "?mobile=" + phoneNo),
                null,
                response -> {
                    dismissProgressDialog();
                    try {
                        // Code 200 shows a fixed confirmation and any other code shows the
                        // server's msg, and either way the dialog closes; a reply missing these
                        // keys throws JSONException, which is only printed and leaves the dialog
                        // open.
                        if (response.getInt("code") == 200)
                            Toast.makeText(mActivity, "Username Has Sent To Your Mobile No.", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(mActivity, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        forgotUsernameDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            dismissProgressDialog();
            Log.e(TAG, error.toString());
        });
        // 15 second timeout with one retry and the default backoff; every request in this class
        // uses the same policy.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    @OnClick(R.id.tv_forgot_password)
    void onForgotPasswordClick() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_forgot_password, null);
        dialogBuilder.setView(dialogView);
        forgotPasswordDialog = dialogBuilder.create();
        forgotPasswordDialog.setCancelable(false);
        Objects.requireNonNull(forgotPasswordDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        forgotPasswordDialog.show();
        dialogView.findViewById(R.id.btn_close_forgot_password).setOnClickListener(v -> forgotPasswordDialog.dismiss());
        // Stored in fields rather than locals because the countdown in forgotPassword and the
        // reply handler in updatePassword change these views after this method has returned.
        etPhoneNo = dialogView.findViewById(R.id.et_phone_no);
        tvRequestOtp = dialogView.findViewById(R.id.tv_request_otp);
        etOtp = dialogView.findViewById(R.id.et_otp);
        EditText etNewPassword = dialogView.findViewById(R.id.et_new_password);
        EditText etConfirmNewPassword = dialogView.findViewById(R.id.et_confirm_new_password);
        Button btnSubmitForgotPassword = dialogView.findViewById(R.id.btn_submit_forgot_password);

        tvRequestOtp.setOnClickListener(view -> {
            // The link text doubles as state: request_otp sends the first OTP, the countdown text
            // matches neither string so taps do nothing, and resend_otp after the countdown
            // triggers resendOtp.
            if (tvRequestOtp.getText().toString().equals(getString(R.string.request_otp))) {
                if (etPhoneNo.getText().toString().length() < 10) {
                    etPhoneNo.setError(getString(R.string.invalid_mobile_no));
                } else {
                    forgotPassword(etPhoneNo.getText().toString());
                }
            }
            // A second independent check rather than an else; it cannot fire on the same tap as
            // the first branch because the text changes only later, in the network callback.
            if (tvRequestOtp.getText().toString().equals(getString(R.string.resend_otp)))
                resendOtp(etPhoneNo.getText().toString());
        });

        // Checks run in order: phone length, non-empty OTP, non-empty new password, then equality
        // of both passwords; the first failing check sets its error and stops the submit.
        btnSubmitForgotPassword.setOnClickListener(view -> {
            if (etPhoneNo.getText().toString().length() < 10)
                etPhoneNo.setError(getString(R.string.invalid_mobile_no));
            else {
                if (!etOtp.getText().toString().equals("")) {
                    if (!etNewPassword.getText().toString().equals(""))
                        if (etConfirmNewPassword.getText().toString().equals(etNewPassword.getText().toString()))
                            updatePassword(etPhoneNo.getText().toString(), etConfirmNewPassword.getText().toString());
                        else
                            etConfirmNewPassword.setError(getString(R.string.password_not_matching));
                    else
                        etNewPassword.setError(getString(R.string.invalid_password));
                } else {
                    etOtp.setError(getString(R.string.invalid_otp));
                }
            }
        });
    }

    private void forgotPassword(String phoneNo) {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://app-backend.example/api/".concat("forget_password.php" + "?mobile=" + phoneNo),
                null,
                response -> {
                    dismissProgressDialog();
                    try {
                        // On code 200 the phone field is disabled so the number cannot change
                        // while the OTP is pending, and a 30 second countdown takes over the link
                        // text.
                        if (response.getInt("code") == 200) {
                            etPhoneNo.setEnabled(false);
                            App.showToast(getString(R.string.otp_sent), Toast.LENGTH_SHORT);
                            // Dividing by the same interval used for ticks turns the remaining
                            // milliseconds into whole ticks; with a 1000 ms interval, 29990 ms
                            // left shows 29, and onFinish sets resend_otp, which enables the
                            // resend branch of the click listener.
                            new CountDownTimer(30000, AppConstants.SECOND_MILLIS) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tvRequestOtp.setText(String.format("Seconds Remaining : %d", millisUntilFinished / AppConstants.SECOND_MILLIS));
                                }

                                @Override
                                public void onFinish() {
                                    tvRequestOtp.setText(getString(R.string.resend_otp));
                                }
                            }.start();
                        } else {
                            // Any other code shows msg and closes the whole dialog, dropping what
                            // the user typed.
                            Toast.makeText(mActivity, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            forgotPasswordDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            dismissProgressDialog();
            Log.e(TAG, error.toString());
        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    /**
     * Uses a separate endpoint with type=resend; the reply body is ignored and only the progress
     * dialog is dismissed, so the label stays at resend_otp and no countdown restarts.
     */
    private void resendOtp(String phoneNo) {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://app-backend.example/api/".concat("send_otp.php?mobile=") + phoneNo + "&type=resend",
                null,
                response -> dismissProgressDialog(), error -> {
            dismissProgressDialog();
            Log.d(TAG, error.toString());
        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    /**
     * Reads the OTP straight from etOtp, so it runs only after the forgot-password dialog has set
     * that field; the password passed in is the confirmed copy, which equals the new one after
     * validation.
     */
    private void updatePassword(String phoneNo, String password) {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", phoneNo);
            params.put("password", password);
            params.put("otp", etOtp.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://app-backend.example/api/".concat("update_password.php"),
                params,
                response -> {
                    dismissProgressDialog();
                    try {
                        // This reply is read by its status key, while the OTP requests read code;
                        // status 401 marks a wrong OTP and keeps the dialog open, and any other
                        // status shows msg and closes it.
                        if (response.getInt("status") == 401) {
                            etOtp.setError(getString(R.string.invalid_otp));
                        } else {
                            Toast.makeText(mActivity, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            forgotPasswordDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("Update Password", response.toString());
                }, error -> {
            dismissProgressDialog();
            Log.e(TAG, error.toString());
        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    @OnClick(R.id.tv_login_privacy_policy)
    void onPrivacyPolicyClick() {
        // Opens the privacy page in whatever app handles the URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-backend.example/".concat("privacy-policy.php"))));
    }

    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        // Validation runs before the connectivity check, so empty fields show their errors even
        // when offline.
        if (validateData()) {
            if (CommonUtils.isConnected()) {
                callLoginApi();
            } else {
                CommonUtils.showNoInternetDialog(this);
            }
        }
    }

    @OnClick(R.id.tv_sign_up)
    public void onSignUpClick() {
        startActivityOnTop(SignUpActivity.class, true);
    }

    private boolean validateData() {
        // The username is checked first and the method returns on the first empty field, so at
        // most one error is set per click; input made only of spaces passes.
        if (Objects.requireNonNull(etUserName.getText()).toString().equals("")) {
            etUserName.setError(getString(R.string.invalid_username));
            return false;
        }

        if (Objects.requireNonNull(etPassword.getText()).toString().equals("")) {
            etPassword.setError(getString(R.string.invalid_password));
            return false;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Details are requested only when both the call and helpline numbers are missing; once
        // getAppDetails stores them, later resumes skip the request.
        if (mPrefManager.getCallNumber() == null && mPrefManager.getWhatsAppNumber() == null) {
            if (CommonUtils.isConnected()) {
                getAppDetails();
            } else {
                CommonUtils.showNoInternetDialog(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the SMS user-consent request is handled; a cancelled consent or missing data leaves
        // the OTP box unchanged.
        if (requestCode == AppConstants.REQ_USER_CONSENT) {
            if (resultCode == RESULT_OK && data != null) {
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                getOtpFromMessage(message);
            }

        }
    }

    private void getOtpFromMessage(String message) {
        // The empty alternative in the group matches at any position, so find returns the first
        // run of four digits anywhere in the message; for "Code 4821 expires" group 0 is "4821",
        // and "123456" yields "1234".
        Pattern otpPattern = Pattern.compile("(|^)\\d{4}");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            etOtp.setText(matcher.group(0));

        }
    }

    private void registerBroadcastReceiver() {
        // Builds a new receiver on each call and stores it in smsBroadcastReceiver, which onStop
        // unregisters; the listener launches the consent intent it receives with REQ_USER_CONSENT
        // so the result comes back to onActivityResult.
        smsBroadcastReceiver = new SmsBroadcastReceiver();
        smsBroadcastReceiver.smsBroadcastReceiverListener = new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
            @Override
            public void onSuccess(Intent intent) {
                startActivityForResult(intent, AppConstants.REQ_USER_CONSENT);
            }

            @Override
            public void onFailure() {

            }
        };

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        registerReceiver(smsBroadcastReceiver, intentFilter);
        // Passing null as the sender lets the consent prompt accept a message from any sender.
        SmsRetriever.getClient(this).startSmsUserConsent(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the receiver is registered only while the screen is visible.
        registerBroadcastReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(smsBroadcastReceiver);
    }

    private void getAppDetails() {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://app-backend.example/api/".concat("app_details.php"),
                null,
                response -> {
                    dismissProgressDialog();
                    try {
                        // Keys are read and stored one by one; a missing key throws at that point,
                        // leaving earlier keys stored and the helpline row unchanged.
                        mPrefManager.putCallNumber(response.getString("call"));
                        mPrefManager.putWhatsAppNumber(response.getString("show_number"));
                        mPrefManager.putWhatsAppLink(response.getString("whatsapp_link"));
                        mPrefManager.putLorenNotice(response.getString("notice"));
                        mPrefManager.putIcon(response.getString("icon"));
                        // The redirect_after_login value goes to redirectScreen; callLoginApi
                        // later picks the screen for non-admin users from getRedirectScreen.
                        mPrefManager.redirectScreen(response.getString("redirect_after_login"));
                        llHelplineNumber.setVisibility(View.VISIBLE);
                        tvHelplineNumber.setText(mPrefManager.getWhatsAppNumber());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            dismissProgressDialog();
            Log.e(TAG, error.toString());
        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    private void callLoginApi() {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject params = new JSONObject();
        try {
            params.put("username", Objects.requireNonNull(etUserName.getText()).toString());
            params.put("password", Objects.requireNonNull(etPassword.getText()).toString());
            // ANDROID_ID identifies this device to the server; the same value is sent again by
            // updateDeviceId when the user confirms the device change.
            params.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("device_token", mPrefManager.getFirebaseToken());
            // Human-readable summary such as "Brand : X, Phone : Y, Android : 13, Processor : Z",
            // with the hardware name upper-cased.
            String deviceInfo = "Brand : "
                    + android.os.Build.BRAND
                    + ", Phone : "
                    + android.os.Build.MODEL
                    + ", Android : "
                    + Build.VERSION.RELEASE
                    + ", Processor : "
                    + Build.HARDWARE.toUpperCase();
            params.put("device_info", deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://app-backend.example/api/".concat("login.php"),
                params,
                response -> {
                    dismissProgressDialog();
                    try {
                        // Status 200 splits by action: "login" creates the session at once, and
                        // any other action sends the user through showNewUserLoggedIn to confirm
                        // this device.
                        if (response.getInt("status") == 200) {
                            Log.e("LoginResponse ", response.toString());
                            role = response.getString("role");
                            if (response.getString("action").equals("login")) {
                                mPrefManager.CreateSession(response.getString("id"), response.getString("mobile"), response.getString("name"), role, response.getString("refer_id"));
                                // Admins go straight to the admin dashboard; other roles follow
                                // the stored redirect value, with MPinActivity in place of
                                // DashboardActivity for home when MPIN login is enabled, and a
                                // value other than home, chat or notification matches no case and
                                // leaves the user here.
                                if (role.equals("admin"))
                                    startActivityOnTop(AdminDashboardActivity.class, true);
                                else {
                                    if (mPrefManager.isMPinLoginEnabled()) {
                                        switch (mPrefManager.getRedirectScreen()) {
                                            case "home":
                                                startActivityOnTop(MPinActivity.class, true);
                                                break;
                                            case "chat":
                                                startActivityOnTop(ChatActivity.class, true);
                                                break;
                                            case "notification":
                                                startActivityOnTop(NotificationsActivity.class, true);
                                                break;
                                        }
                                    } else {
                                        switch (mPrefManager.getRedirectScreen()) {
                                            case "home":
                                                startActivityOnTop(DashboardActivity.class, true);
                                                break;
                                            case "chat":
                                                startActivityOnTop(ChatActivity.class, true);
                                                break;
                                            case "notification":
                                                startActivityOnTop(NotificationsActivity.class, true);
                                                break;
                                        }
                                    }
                                }
                            } else {
                                // These four values wait in fields until the user accepts the
                                // new-device dialog, and updateDeviceId uses them.
                                userId = response.getString("id");
                                userName = response.getString("name");
                                userMobileNo = response.getString("mobile");
                                referenceId = response.getString("refer_id");
                                showNewUserLoggedIn();
                            }
                        } else {
                            // Any status other than 200 shows the server's msg in the login error
                            // dialog.
                            showLoginError(response.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            dismissProgressDialog();
            Log.d(TAG, error.toString());
            // Every Volley error, including server error responses, is shown as the no-internet
            // dialog.
            CommonUtils.showNoInternetDialog(mActivity);
        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    private void showLoginError(String msg) {
        // Non-cancelable so the user must press Close; each call builds a new dialog and replaces
        // loginErrorDialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_login_error, null);
        dialogBuilder.setView(dialogView);
        loginErrorDialog = dialogBuilder.create();
        loginErrorDialog.setCancelable(false);
        Objects.requireNonNull(loginErrorDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        loginErrorDialog.show();
        TextView tvErrorMessage = dialogView.findViewById(R.id.tv_login_error_message);
        tvErrorMessage.setText(msg);
        Button btnClose = dialogView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(view -> loginErrorDialog.dismiss());
    }

    private void showNewUserLoggedIn() {
        // Close only dismisses; Continue dismisses and calls updateDeviceId, which depends on the
        // fields set by callLoginApi.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_new_device_logged_in, null);
        dialogBuilder.setView(dialogView);
        newUserFoundDialog = dialogBuilder.create();
        newUserFoundDialog.setCancelable(false);
        Objects.requireNonNull(newUserFoundDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        newUserFoundDialog.show();
        dialogView.findViewById(R.id.btn_close_new_device_logged_in).setOnClickListener(v -> newUserFoundDialog.dismiss());
        dialogView.findViewById(R.id.btn_continue_login).setOnClickListener(v -> {
            newUserFoundDialog.dismiss();
            updateDeviceId();
        });
    }

    /**
     * Rebinds the account to this device and, only after status 200, creates the session from the
     * values held since callLoginApi; any other status shows msg and stays on this screen.
     */
    public void updateDeviceId() {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            params.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("device_token", mPrefManager.getFirebaseToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://app-backend.example/api/".concat("device_id_update.php"),
                params,
                response -> {
                    dismissProgressDialog();
                    try {
                        if (response.getInt("status") == 200) {
                            mPrefManager.CreateSession(userId, userMobileNo, userName, role, referenceId);
                            // In this path a "user" role always opens MPinActivity without
                            // consulting the redirect value or the MPIN preference, and every
                            // other role opens the admin dashboard.
                            if (role.equals("user"))
                                startActivityOnTop(MPinActivity.class, true);
                            else
                                startActivityOnTop(AdminDashboardActivity.class, true);
                        } else {
                            App.showToast(response.getString("msg"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            dismissProgressDialog();
            Log.d(TAG, error.toString());
        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

}
