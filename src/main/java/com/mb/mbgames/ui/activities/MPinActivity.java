/*
 * Screen where a logged-in user types a four-digit MPIN, one digit per field, either to verify it
 * or to create it when the server reports none is set. On every resume it asks the server whether
 * an MPIN exists, which sets isMPinSet, and then fetches app contact and notice details into
 * mPrefManager. Typing moves focus from field to field, and the fourth digit sends either a verify
 * or an update request. Success opens the screen named by the stored redirect value. A helpline
 * dialog offers a phone call or WhatsApp, and logout clears the stored user and returns to login.
 */
package com.mb.mbgames.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.CommonUtils;
import com.mb.mbgames.utils.PasswordTransformation;

import java.util.Objects;

import org.json.JSONException;

public class MPinActivity extends BaseAppCompactActivity {

    @BindView(R.id.tv_mpin_msg) TextView tvMPinMsg;
    @BindView(R.id.et_mpin_one) EditText etMPinOne;
    @BindView(R.id.et_mpin_two) EditText etMPinTwo;
    @BindView(R.id.et_mpin_three) EditText etMPinThree;
    @BindView(R.id.et_mpin_four) EditText etMPinFour;
    @BindView(R.id.tv_forgot_mpin) TextView tvForgotMpin;
    @BindView(R.id.ll_helpline_number) LinearLayout llHelplineNumber;
    @BindView(R.id.tv_helpline_number) TextView tvHelplineNumber;

    /**
     * Kept as a field so that the close, call and WhatsApp handlers created inside
     * onHelplineNumberClick can dismiss it; each click replaces it with a new dialog.
     */
    private AlertDialog callOrWhatsAppDialog;
    private String TAG = MPinActivity.class.getSimpleName();
    // whether the server holds an MPIN for the user (until it answers, taken as set)
    private boolean isMPinSet = true;

    /**
     * Fetches the Firebase Messaging registration token asynchronously and stores it in the static
     * CommonUtils.DEVICE_TOKEN. On failure it only logs, so any earlier value is left in place.
     */
    private void generateToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("token", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Store the FCM registration token
                        CommonUtils.DEVICE_TOKEN=task.getResult();
                    }
                });
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin);
        ButterKnife.bind(this);
        generateToken();
        etMPinOne.setTransformationMethod(new PasswordTransformation());
        etMPinTwo.setTransformationMethod(new PasswordTransformation());
        etMPinThree.setTransformationMethod(new PasswordTransformation());
        etMPinFour.setTransformationMethod(new PasswordTransformation());
        etMPinOne.requestFocus();

        // Visibility is decided only here, from a WhatsApp number saved by an earlier
        // getAppDetails response. The fetch started in onResume does not update it for this
        // instance.
        if (mPrefManager.getWhatsAppNumber() == null) {
            llHelplineNumber.setVisibility(View.GONE);
        } else {
            llHelplineNumber.setVisibility(View.VISIBLE);
            tvHelplineNumber.setText(mPrefManager.getWhatsAppNumber());
        }

        etMPinOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus advances only when the field holds exactly one character. Clearing a field
                // with setText("") fires this with length 0, so resetting the fields does not move
                // focus.
                if (s.toString().length()==1){
                    etMPinTwo.requestFocus();
                }
            }
        });

        etMPinTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()==1){
                    etMPinThree.requestFocus();
                }
            }
        });

        etMPinThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()==1){
                    etMPinFour.requestFocus();
                }
            }
        });

        etMPinFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The fourth digit is the submit trigger; because of the length check, clearing
                // this field never resubmits.
                if (s.toString().length()==1){

                    // isMPinSet is false only after getUserMPin received mpin_set false, so this
                    // is the create branch; otherwise the digits are verified.
                    if (!isMPinSet) {

                        // Creating requires all four digits. Example: fields "1", "", "3", "4"
                        // show the invalid dialog, empty every field and put focus back on the
                        // first.
                        if (etMPinOne.getText().toString().equals("") ||
                                etMPinTwo.getText().toString().equals("") ||
                                etMPinThree.getText().toString().equals("") ||
                                etMPinFour.getText().toString().equals("")) {

                            CommonUtils.showInvalidMpinDialog(mActivity);
                            etMPinOne.setText("");
                            etMPinTwo.setText("");
                            etMPinThree.setText("");
                            etMPinFour.setText("");
                            etMPinOne.requestFocus();

                        } else {

                            setUserMPin();

                        }

                    } else {

                        // This branch does not check for empty fields, so "1", "", "3", "4" are
                        // sent as the three-character MPIN "134".
                        String enteredMPin = etMPinOne.getText().toString() +
                                etMPinTwo.getText().toString() +
                                etMPinThree.getText().toString() +
                                etMPinFour.getText().toString();

                        // the server checks the MPIN
                        showProgressDialog();
                        // substring(3, 13) drops the first three characters of the stored phone
                        // and keeps the next ten; for example "XYZ1234567890" gives "1234567890".
                        // A stored value shorter than 13 characters makes substring throw
                        // StringIndexOutOfBoundsException.
                        JsonObjectRequest request = new JsonObjectRequest(
                                Request.Method.GET, "https://app-server.example/api/"
                                .concat("mpin.php?type=verify&phone=" + mPrefManager.getUserPhoneNo().substring(3, 13) + "&mpin=" + enteredMPin),
                                null, response -> {
                            dismissProgressDialog();
                            // optInt returns 0 when "status" is absent, so a reply without a
                            // status is handled as a wrong MPIN.
                            if (response.optInt("status") == 200) {

                                // Only "home" and "notification" navigate; any other stored value
                                // leaves the user on this screen with the progress dialog already
                                // closed.
                                switch (mPrefManager.getRedirectScreen()) {

                                    case "home":
                                        startActivityOnTop(DashboardActivity.class, true);
                                        break;

                                    case "notification":
                                        startActivityOnTop(NotificationsActivity.class, true);
                                        break;

                                }

                            } else {


                                CommonUtils.showInvalidMpinDialog(mActivity);
                                etMPinOne.setText("");
                                etMPinTwo.setText("");
                                etMPinThree.setText("");
                                etMPinFour.setText("");
                                etMPinOne.requestFocus();

                            }
                        }, error -> {
                            // A network error only logs: the digits stay filled, and the fourth
                            // field is already at length 1, so the user must edit a digit to try
                            // again.
                            dismissProgressDialog();
                            Log.i(TAG, error.toString());
                        });
                        // Volley waits 15 s and allows one retry; with a backoff multiplier of 1.0
                        // the retry's timeout grows by 15000 × 1.0 to 30 s.
                        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
                        App.getRequestQueue().add(request);

                    }
                }
            }
        });

        // Move focus back to the previous field on delete
        etMPinTwo.setOnKeyListener((v, keyCode, event) -> {
            // Returning false still lets the field handle the delete key itself, so a delete
            // pressed in field two acts on field two and also moves focus to field one.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    etMPinOne.requestFocus();
                }
            }
            return false;
        });
        etMPinThree.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    etMPinTwo.requestFocus();
                }
            }
            return false;
        });
        etMPinFour.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    etMPinThree.requestFocus();
                }
            }
            return false;
        });

    }

    /**
     * Builds a new non-cancelable dialog on each click, so only its close, call or WhatsApp
     * buttons dismiss it. The transparent window background lets the layout's own background show.
     * requireNonNull throws if the dialog has no window.
     */
    @OnClick(R.id.tv_helpline_number) void onHelplineNumberClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_call_or_whatsapp, null);
        builder.setView(dialogView);
        callOrWhatsAppDialog = builder.create();
        callOrWhatsAppDialog.setCancelable(false);
        Objects.requireNonNull(callOrWhatsAppDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        callOrWhatsAppDialog.show();

        ImageView btnClose = dialogView.findViewById(R.id.btn_close_call_or_whatsapp);
        btnClose.setOnClickListener(view -> callOrWhatsAppDialog.dismiss());

        RelativeLayout btnCall = dialogView.findViewById(R.id.btn_call);
        btnCall.setOnClickListener(view -> {

            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + mPrefManager.getCallNumber()));

            // Without CALL_PHONE, the permission is requested with code 1 and the handler returns
            // without calling or dismissing, which leaves the dialog open.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }
            startActivity(intent);
            callOrWhatsAppDialog.dismiss();

        });

        RelativeLayout btnWhatsApp = dialogView.findViewById(R.id.btn_whatsapp);
        btnWhatsApp.setOnClickListener(view -> {
            openWhatsApp(mPrefManager.getWhatsAppUrl());
            callOrWhatsAppDialog.dismiss();
        });

    }

    /**
     * Opens the link with ACTION_VIEW; startActivity throws ActivityNotFoundException if no
     * installed app can handle it.
     */
    private void openWhatsApp(String shareLink) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareLink)));
    }

    /**
     * Because the fetch runs on every resume, the MPIN state and app details are reloaded each
     * time the screen comes back into view.
     */
    @Override protected void onResume() {
        super.onResume();
        getUserMPin();
    }

    /**
     * First step of a chain: getAppDetails runs only after a parsed response. A non-200 status
     * leaves isMPinSet true and still fetches the details. A network error, or a JSONException
     * (for example a missing "mpin_set"), skips getAppDetails.
     */
    private void getUserMPin() {
        showProgressDialog();
        RequestQueue queue = App.getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, "https://app-server.example/api/"
                .concat("mpin.php?type=get&phone=" + mPrefManager.getUserPhoneNo().substring(3, 13)),
                null, response -> {
            dismissProgressDialog();
            try {
                if (response.getInt("status") == 200) {

                    isMPinSet = response.getBoolean("mpin_set");
                    if (!isMPinSet) {
                        // Only switches the screen into create mode; nothing here switches the
                        // message or the forgot link back if a later response reports an MPIN.
                        tvMPinMsg.setText(getString(R.string.please_set_mpin_to_login));
                        tvForgotMpin.setVisibility(View.GONE);
                    }

                }
                getAppDetails();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dismissProgressDialog();
            Log.i(TAG, error.toString());
        });
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Stores the server's contact, notice and icon values and the redirect target read by the
     * submit branches. getString throws on the first missing key, so later values are left as they
     * were. For example, with "notice" absent, call, show_number and whatsapp_link are saved but
     * icon and redirect are not.
     */
    private void getAppDetails() {
        showProgressDialog();
        RequestQueue queue = App.getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, "https://app-server.example/api/".concat("app_details.php"),
                null, response -> {
            dismissProgressDialog();
            try {
                mPrefManager.putCallNumber(response.getString("call"));
                mPrefManager.putWhatsAppNumber(response.getString("show_number"));
                mPrefManager.putWhatsAppLink(response.getString("whatsapp_link"));
                mPrefManager.putLorenNotice(response.getString("notice"));
                mPrefManager.putIcon(response.getString("icon"));

                mPrefManager.redirectScreen(response.getString("redirect_after_login"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dismissProgressDialog();
            Log.e(TAG, error.toString());
        });
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Joins the four digits and sends them as an update. On status 200 it also saves the MPIN
     * through setMPin before redirecting. Any other status closes the progress dialog with no
     * message and leaves the digits in place.
     */
    private void setUserMPin() {
        showProgressDialog();
        String mpin = etMPinOne.getText().toString() +
                etMPinTwo.getText().toString() +
                etMPinThree.getText().toString() +
                etMPinFour.getText().toString();
        RequestQueue queue = App.getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, "https://app-server.example/api/"
                .concat("mpin.php?type=update&phone="+mPrefManager.getUserPhoneNo().substring(3, 13)+"&mpin="+mpin), null,
                response -> {
                    try {
                        if (response.getInt("status") == 200) {
                            mPrefManager.setMPin(mpin);
                            switch (mPrefManager.getRedirectScreen()) {
                                case "home":
                                    startActivityOnTop(DashboardActivity.class, true);
                                    break;

                                case "notification":
                                    startActivityOnTop(NotificationsActivity.class, true);
                                    break;

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the try so that the dialog closes whether the reply succeeded,
                    // failed or could not be parsed.
                    dismissProgressDialog();
                }, error -> {
                    dismissProgressDialog();
                    Log.i(TAG, error.toString());
                });
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        queue.add(request);
    }

    @OnClick(R.id.tv_forgot_mpin)
    void onForgotMPinClick() {
        startActivityOnTop(ForgotMPinActivity.class, true);
    }

    /**
     * Clears the stored user before opening login, so the next launch does not treat the user as
     * logged in.
     */
    @OnClick(R.id.tv_logout)
    void onLogoutUserClick() {
        mPrefManager.logoutUser();
        startActivityOnTop(LoginActivity.class, true);
    }
}
