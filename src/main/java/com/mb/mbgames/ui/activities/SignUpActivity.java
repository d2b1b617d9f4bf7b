/*
 * Registers a new user account and, on success, logs the same user in. On create it binds the
 * form, fetches the device's messaging token in the background and shows any stored phone number.
 * A sign-up tap runs validateData, and only if every field passes does it post the form as JSON to
 * the signup endpoint through the shared Volley queue. A 200 status opens a success dialog whose
 * button calls the login endpoint with the same username and password, and any other status shows
 * the error dialog with the server's message. A successful login stores the session and opens a
 * screen chosen from the mPIN setting and the stored redirect target.
 */
package com.mb.mbgames.ui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.chat.ChatActivity;
import com.mb.mbgames.ui.BaseAppCompactActivity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The progress dialog shown before each request is dismissed in both the response and error
 * listeners, which Volley runs on the main thread.
 */
public class SignUpActivity extends BaseAppCompactActivity {

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_user_name)
    EditText etUserName;

    @BindView(R.id.et_user_mobile_no)
    EditText etUserMobileNo;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;

    @BindView(R.id.et_refer_by)
    EditText etReferBy;

    @BindView(R.id.tv_signup_user_mobile_no)
    TextView tvSignupUserMobilNo;

    @BindView(R.id.tv_signup_privacy_policy)
    TextView tvSignUpPrivacyPolicy;

    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;

    /**
     * Set asynchronously by the instance id callback in onCreate and sent as device_token at
     * login. It stays null until that callback has succeeded.
     */
    String firebaseToken;
    String role;
    /**
     * Each show call creates a new dialog and overwrites these fields. The button listeners read
     * the field, so they dismiss whichever dialog was created last.
     */
    private AlertDialog signUpErrorDialog;
    private AlertDialog signUpSuccessDialog;
    String TAG = SignUpActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);

        tvAppVersion.setText(String.format("%s%s", getString(R.string.app_version),
                "1.0.0"));

        // The lookup is asynchronous, so onCreate continues without waiting. A failed lookup
        // leaves firebaseToken null.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            String deviceToken = instanceIdResult.getToken();
            firebaseToken = deviceToken;
        });

        // The phone label stays hidden unless a number was stored earlier.
        if (mPrefManager.getUserPhoneNo() != null) {
            tvSignupUserMobilNo.setVisibility(View.VISIBLE);
            tvSignupUserMobilNo.setText(mPrefManager.getUserPhoneNo());
        }

        // OR-ing in the underline flag keeps the text's existing paint flags.
        tvSignUpPrivacyPolicy.setPaintFlags(tvSignUpPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.tv_signup_privacy_policy)
    void onPrivacyPolicyClick() {
        // Opens the privacy page in whichever app handles ACTION_VIEW for this URL.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/".concat("privacy-policy.php")));
        startActivity(browserIntent);
    }

    @OnClick(R.id.btn_sign_up)
    void onSignUpClick() {
        // Nothing is sent unless every check passes. validateData has already marked the first
        // failing field.
        if (validateData()) {
            callSignUpApi();
        }
    }

    private void callSignUpApi() {
        // Shown before the request is queued. Both response listeners dismiss it.
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("name", etName.getText().toString());
            jsonBody.put("username", etUserName.getText().toString());
            // The form holds the 10-character local number and the prefix is added here. For
            // example, an entry of 1234567890 is sent as +911234567890.
            jsonBody.put("mobile", "+91" + etUserMobileNo.getText().toString());
            jsonBody.put("password", etPassword.getText().toString());
            jsonBody.put("refer_by", Objects.requireNonNull(etReferBy.getText()).toString());
            // ANDROID_ID identifies the device to the server, alongside the readable device_info
            // text.
            jsonBody.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            // The text has the form Brand : x, Phone : y, Android : z, Processor : w, with the
            // hardware name upper-cased.
            jsonBody.put("device_info", "Brand : " + Build.BRAND
                    + ", Phone : " + Build.MODEL
                    + ", Android : " + Build.VERSION.RELEASE
                    + ", Processor : " + Build.HARDWARE.toUpperCase());
        } catch (JSONException e) {
            // A put failure is only printed. The request still goes out with the fields added
            // before it.
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://app.example/api/".concat("signup.php"), jsonBody,
                response -> {
                    dismissProgressDialog();
                    Log.e(TAG,response.toString());
                    try {
                        // The server's status field, not the HTTP code, decides between the
                        // success and error dialogs, and both show the msg field. If either key is
                        // missing, the JSONException is printed and no dialog appears, although
                        // the progress dialog is already gone.
                        if (response.getInt("status") == 200) {
                            showSignUpSuccess(response.getString("msg"));
                        } else {
                            showSignUpError(response.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // On a network or HTTP error the progress dialog is closed and the error logged, and
            // no message is shown to the user.
            dismissProgressDialog();
            Log.d(TAG, error.toString());
        });

        // A 15 s timeout, one retry and a backoff multiplier of 1.0. Volley grows the timeout by
        // timeout times multiplier, so the retry waits 15000 + 15000 = 30000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Builds a non-cancellable dialog, so only its OK button closes it. The transparent window
     * background lets the layout's own background show. Login failures reuse this dialog too.
     */
    private void showSignUpError(String errorMsg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_signup_error, null);
        alertDialog.setView(view);
        signUpErrorDialog = alertDialog.create();
        signUpErrorDialog.setCancelable(false);
        Objects.requireNonNull(signUpErrorDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        signUpErrorDialog.show();

        TextView tvLoginError = view.findViewById(R.id.tv_login_error);
        tvLoginError.setText(errorMsg);

        Button okay = view.findViewById(R.id.btn_invalid_otp_ok);
        okay.setOnClickListener(v -> signUpErrorDialog.dismiss());
    }

    /**
     * Same setup as the error dialog. Its button is the only way out, and it chains straight into
     * login.
     */
    private void showSignUpSuccess(String successMsg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_signup_success, null);
        alertDialog.setView(view);
        signUpSuccessDialog = alertDialog.create();
        signUpSuccessDialog.setCancelable(false);
        Objects.requireNonNull(signUpSuccessDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        signUpSuccessDialog.show();

        TextView tvRegistractionSuccess = view.findViewById(R.id.tv_registration_success);
        tvRegistractionSuccess.setText(successMsg);

        Button continueLogin = view.findViewById(R.id.btn_registration_success);
        // Login reuses the username and password still in the form fields.
        continueLogin.setOnClickListener(v -> {
                signUpSuccessDialog.dismiss();
                callLoginApi();
        });
    }


    /**
     * Logs in with the credentials just registered, plus device details and firebaseToken. If the
     * token is still null, org.json's put with a null value removes the device_token key, so the
     * key is left out of the body.
     */
    private void callLoginApi() {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("username", Objects.requireNonNull(etUserName.getText()).toString());
            jsonBody.put("password", Objects.requireNonNull(etPassword.getText()).toString());
            jsonBody.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonBody.put("device_token", firebaseToken);
            jsonBody.put("device_info", "Brand : " + Build.BRAND
                    + ", Phone : " + Build.MODEL
                    + ", Android : " + Build.VERSION.RELEASE
                    + ", Processor : " + Build.HARDWARE.toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://app.example/api/".concat("login.php"), jsonBody,
                response -> {
                    dismissProgressDialog();
                    try {
                        if (response.getInt("status") == 200) {
                            Log.e("LoginResponse ", response.toString());
                            // The session is stored from five response fields. If one is missing,
                            // a JSONException is thrown before any navigation, and the user stays
                            // on this screen.
                            mPrefManager.CreateSession(response.getString("id"),
                                    response.getString("mobile"),
                                    response.getString("name"),
                                    response.getString("role"),
                                    response.getString("refer_id"));

                            // With mPIN login on, a home redirect goes to MPinActivity instead of
                            // DashboardActivity. The notification and chat targets are the same in
                            // both branches, and a redirect value other than these three opens
                            // nothing.
                            if (mPrefManager.isMPinLoginEnabled()) {
                                // MPin Screen
                                switch (mPrefManager.getRedirectScreen()) {
                                    case "home":
                                        startActivityOnTop(MPinActivity.class, true);
                                        break;

                                    case "notification":
                                        startActivityOnTop(NotificationsActivity.class, true);
                                        break;

                                    case "chat":
                                        startActivityOnTop(ChatActivity.class, true);
                                        break;
                                }
                            } else {
                                switch (mPrefManager.getRedirectScreen()) {
                                    case "home":
                                        startActivityOnTop(DashboardActivity.class, true);
                                        break;

                                    case "notification":
                                        startActivityOnTop(NotificationsActivity.class, true);
                                        break;

                                    case "chat":
                                        startActivityOnTop(ChatActivity.class, true);
                                        break;
                                }
                            }
                        } else {
                            // A non-200 login reuses the sign-up error dialog with the server's
                            // msg.
                            showSignUpError(response.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            dismissProgressDialog();
            Log.d(TAG, error.toString());
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time. For example, an empty name together with a bad mobile number reports only the name.
     */
    private boolean validateData() {
        if (etName.getText().toString().equals("")) {
            etName.setError(getString(R.string.invalid_name));
            return false;
        } else if (etUserName.getText().toString().equals("")) {
            etUserName.setError(getString(R.string.invalid_username));
            return false;
        } else if (etUserMobileNo.getText().toString().length() != 10) {
            etUserMobileNo.setError(getString(R.string.invalid_mobile_no));
            return false;
        } else if (etPassword.getText().toString().equals("")) {
            etPassword.setError(getString(R.string.invalid_password));
            return false;
        } else if (etConfirmPassword.getText().toString().equals("")) {
            etConfirmPassword.setError(getString(R.string.invalid_password));
            return false;
        } else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            App.showToast(getString(R.string.password_not_matching), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }
}
