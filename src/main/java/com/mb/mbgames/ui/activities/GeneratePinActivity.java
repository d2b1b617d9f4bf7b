/*
 * Lets the signed-in user change a four-character MPIN through a dialog that can't be cancelled,
 * or open ForgotMPinActivity instead. The dialog needs an OTP, the old MPIN, and the new MPIN
 * typed twice. Tapping the dialog's OTP label calls sendOtp, whose response starts a 30-second
 * countdown that ends by relabelling it for resendOtp. While the activity is started, an SMS
 * user-consent receiver is registered. Its consent intent returns through onActivityResult, which
 * copies the first four digits of the message into the OTP field. setUserMPin sends the values to
 * the server and acts on the status code it returns.
 */
package com.mb.mbgames.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.receiver.SmsBroadcastReceiver;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.AppConstants;
import com.mb.mbgames.utils.CommonUtils;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneratePinActivity extends BaseAppCompactActivity {
    /**
     * Both views belong to the most recent dialog built by btnChangeMpin and stay null until it
     * first runs. sendOtp's countdown, getOtpFromMessage and setUserMPin all read or write them.
     */
    TextView tv_request_otp;
    EditText etOtp;
    String TAG = GeneratePinActivity.class.getSimpleName();
    /**
     * Kept as a field so setUserMPin can dismiss the dialog once the server answers with status
     * 200.
     */
    AlertDialog updateMPinDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_mpin);
        ButterKnife.bind(this);
        setUpToolbar((ivBack, tvTitle, llRight, tvWalletBalance) -> {
            llRight.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.generate_pin));
            ivBack.setOnClickListener(v -> onBackPressed());

        });
    }

    @OnClick(R.id.btn_change_mpin)
    void btnChangeMpin() {
        // Every tap builds a fresh dialog and repoints etOtp, tv_request_otp and updateMPinDialog
        // at its views.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_update_mpin, null);
        dialogBuilder.setView(dialogView);
        updateMPinDialog = dialogBuilder.create();
        // Back presses and outside taps can't close the dialog; the only dismissal in this class
        // follows a successful update.
        updateMPinDialog.setCancelable(false);
        // The transparent window background leaves only the layout's own drawable visible.
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(updateMPinDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        updateMPinDialog.show();

        etOtp = dialogView.findViewById(R.id.et_otp);
        tv_request_otp = dialogView.findViewById(R.id.tv_request_otp);
        tv_request_otp.setOnClickListener(v -> {
            // The label's current text picks the action: the request text sends and the resend
            // text resends. While the countdown shows "Seconds Remaining : N", neither text
            // matches, so taps do nothing.
            if (tv_request_otp.getText().toString().equals(getString(R.string.request_otp))) {
                sendOtp(mPrefManager.getUserPhoneNo());
            }
            if (tv_request_otp.getText().toString().equals(getString(R.string.resend_otp))) {
                resendOtp(mPrefManager.getUserPhoneNo());
            }
        });
        EditText etOldMPin = dialogView.findViewById(R.id.et_old_mpin);
        EditText etNewMpin = dialogView.findViewById(R.id.et_new_mpin);
        EditText etConfirmNewMPin = dialogView.findViewById(R.id.et_confirm_new_mpin);
        Button btnUpdateMPin = dialogView.findViewById(R.id.btn_update_mpin);
        btnUpdateMPin.setOnClickListener(v -> {
            // the server checks the OTP it sent and the old MPIN
            if (!etOtp.getText().toString().isEmpty()) {
                if (etOldMPin.getText().toString().length() == 4) {
                    if (etNewMpin.getText().toString().length() == 4) {
                        if (etConfirmNewMPin.getText().toString().length() == 4 && etNewMpin.getText().toString().equals(etConfirmNewMPin.getText().toString())) {
                            setUserMPin(etOldMPin.getText().toString(), etConfirmNewMPin.getText().toString());
                        } else {
                            App.showToast(getString(R.string.mpin_does_not_match), Toast.LENGTH_SHORT);
                        }
                    } else {
                        CommonUtils.showInvalidMpinDialog(mActivity);
                    }
                } else {
                    CommonUtils.showInvalidMpinDialog(mActivity);
                }
            } else {
                CommonUtils.showInvalidOTPDialog(mActivity);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the consent request started in the receiver's onSuccess, and only when the
        // user allowed the message to be shared.
        if (requestCode == AppConstants.REQ_USER_CONSENT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                //Get the Message by intent
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                getOtpFromMessage(message);
            }
        }
    }

    private void getOtpFromMessage(String message) {
        // The empty alternative lets a match start anywhere, so this takes the first run of four
        // digits: "Code 58213 sent" yields "5821". A message without four consecutive digits
        // leaves the field unchanged.
        Pattern otpPattern = Pattern.compile("(|^)\\d{4}");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            etOtp.setText(matcher.group(0));
        }
    }

    private void registerBroadcastReceiver() {
        // A new receiver is created on each start, so every onStart/onStop pair registers and
        // unregisters the same instance.
        smsBroadcastReceiver = new SmsBroadcastReceiver();
        smsBroadcastReceiver.smsBroadcastReceiverListener = new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
            @Override
            public void onSuccess(Intent intent) {
                // This intent shows the system consent prompt; its result comes back to
                // onActivityResult with REQ_USER_CONSENT.
                startActivityForResult(intent, AppConstants.REQ_USER_CONSENT);
            }

            @Override
            public void onFailure() {

            }
        };
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        registerReceiver(smsBroadcastReceiver, intentFilter);
        // A null sender lets the consent flow accept a matching SMS from any sender.
        SmsRetriever.getClient(this).startSmsUserConsent(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must pair with the registration in onStart, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that isn't registered.
        unregisterReceiver(smsBroadcastReceiver);
    }

    @OnClick(R.id.btn_forgot_mpin)
    void btnForgotMpin() {
        startActivityOnTop(ForgotMPinActivity.class, false);
    }

    private void sendOtp(String mobileNo) {
        showProgressDialog();
        RequestQueue queue = App.getRequestQueue();
        // The phone number is appended exactly as stored, whereas setUserMPin trims it.
        String url = "https://games.example/api/".concat("send_otp.php?") + "mobile=" + mobileNo;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            dismissProgressDialog();
            try {
                // A missing "type" key throws JSONException before the timer starts. Any value
                // other than "success" skips the toast but still starts the countdown.
                if (response.getString("type").equals("success")) {
                    App.showToast(getString(R.string.otp_sent), Toast.LENGTH_SHORT);
                }
                // Counts down 30000 ms and updates the label every SECOND_MILLIS. onFinish
                // switches the label to the resend text, which is what routes later taps to
                // resendOtp.
                new CountDownTimer(30000, AppConstants.SECOND_MILLIS) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_request_otp.setText(String.format("Seconds Remaining : %d", millisUntilFinished / AppConstants.SECOND_MILLIS));
                    }

                    @Override
                    public void onFinish() {
                        tv_request_otp.setText(getString(R.string.resend_otp));
                    }
                }.start();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dismissProgressDialog();
            Log.d(TAG, error.toString());
        });
        // The timeout is 15000 ms with one retry. With a backoff multiplier of 1.0, the retry's
        // timeout becomes 15000 + 15000 × 1.0 = 30000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }

    private void resendOtp(String mobileNo) {
        showProgressDialog();
        RequestQueue queue = App.getRequestQueue();
        // Same endpoint as sendOtp plus type=resend. The response is only logged, and the label
        // keeps the resend text so it can be tapped again.
        String url = "https://games.example/api/".concat("send_otp.php?mobile=") + mobileNo + "&type=resend";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            dismissProgressDialog();
            Log.e("Otp Verification ", response.toString());
        }, error -> {
            dismissProgressDialog();
            Log.d(TAG, error.toString());

        });
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }

    private void setUserMPin(String oldMPin, String mPin) {
        showProgressDialog();
        RequestQueue queue = App.getRequestQueue();
        // substring(3, 13) drops the first three characters of the stored phone and keeps the next
        // ten; a stored value shorter than 13 characters throws StringIndexOutOfBoundsException.
        // Both MPINs and the OTP are URL-encoded with Uri.encode.
        String URL = "https://games.example/api/".concat("mpin.php?type=update&phone=" + mPrefManager.getUserPhoneNo().substring(3, 13) + "&mpin=" + Uri.encode(mPin)
                + "&old_mpin=" + Uri.encode(oldMPin) + "&otp=" + Uri.encode(etOtp.getText().toString()));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, (JSONObject response) -> {
            try {
                // Status 200 saves the new MPIN locally, closes the dialog and opens
                // DashboardActivity. Status 401 reports a bad OTP and 403 a bad MPIN. Any other
                // status leaves the dialog open with no message.
                if (response.getInt("status") == 200) {
                    mPrefManager.setMPin(mPin);
                    updateMPinDialog.dismiss();
                    App.showToast(getString(R.string.mpin_updated_successfully), Toast.LENGTH_SHORT);
                    startActivityOnTop(DashboardActivity.class, true);
                } else if (response.getInt("status") == 401) {
                    CommonUtils.showInvalidOTPDialog(mActivity);
                } else if (response.getInt("status") == 403) {
                    CommonUtils.showInvalidMpinDialog(mActivity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Placed after the try so the progress dialog closes even when parsing throws.
            dismissProgressDialog();
        }, error -> {
            dismissProgressDialog();
            Log.i(TAG, error.toString());
        });
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }
}
