/*
 * Lets a user top up a wallet through an external payment page and reports the outcome to the
 * app's server. onCreate loads the profile to show the balance, then chains a request for the
 * amount limits, the payment key and whether top-ups are enabled. A valid amount is sent to the
 * server for a hash, the hashed fields go to the payment gateway, and its returned URL opens
 * PaymentProcessActivity under request code 11111. onActivityResult parses that screen's JSON
 * reply and posts a success or failure record to the server before showing a dialog.
 */
package com.mb.mbgames.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.developer.kalert.KAlertDialog;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.CommonUtils;

import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFundsActivity extends BaseAppCompactActivity {
    @BindView(R.id.et_add_funds)
    EditText etAddFunds;
    @BindView(R.id.btn_add_funds)
    Button btnAddFunds;
    @BindView(R.id.tv_min_amount_message)
    TextView tvMinAmountMessage;
    /**
     * Not found by a view lookup; the setUpToolbar callback in onCreate hands it over, and
     * getUserDetails writes the balance into it.
     */
    TextView tvWalletBalance;
    @BindView(R.id.tv_user_mobile_no)
    TextView tvUserMobileNo;

    /**
     * Lower and upper bounds in whole rupees, both inclusive, read in getUpiDetails; each stays 0
     * until that response is parsed.
     */
    private int minAmount;

    private int maxAmount;

    /**
     * Payment key from the limits response, copied into the hash input as api_key.
     */
    private String API_KEY;

    /**
     * A new 24-letter order id, made for each add-funds attempt in getHashFromSalt.
     */
    private String ORDER_ID;

    private RequestQueue mRequestQueue;

    private String TAG = AddFundsActivity.class.getSimpleName();

    /**
     * Kept in a field so the close, call and link handlers can dismiss the dialog they belong to.
     */
    private AlertDialog callOrWhatsAppDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_funds);
        ButterKnife.bind(this);
        mRequestQueue = App.getRequestQueue();
        setUpToolbar((back, title, llRight, walletBalance) -> {
            back.setOnClickListener(v -> onBackPressed());
            title.setText(getString(R.string.add_funds));
            // Keeps the toolbar's balance view so later profile responses can update it.
            tvWalletBalance = walletBalance;
        });
        tvUserMobileNo.setText(mPrefManager.getWhatsAppNumber());
        // Without a connection nothing loads, so the limits stay 0 and the top-up views keep the
        // visibility set in the layout.
        if (CommonUtils.isConnected()) {
            getUserDetails();
        } else
            CommonUtils.showNoInternetDialog(mActivity);
    }

    @OnClick(R.id.ll_user_mobile_no)
    void onUserMobileNoClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddFundsActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_call_or_whatsapp, null);
        builder.setView(dialogView);
        callOrWhatsAppDialog = builder.create();
        // Not cancelable, so the dialog closes only through the close button or after a call or
        // link is opened.
        callOrWhatsAppDialog.setCancelable(false);
        Objects.requireNonNull(callOrWhatsAppDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        callOrWhatsAppDialog.show();

        ImageView btnClose = dialogView.findViewById(R.id.btn_close_call_or_whatsapp);
        btnClose.setOnClickListener(v -> callOrWhatsAppDialog.dismiss());
        RelativeLayout btnCall = dialogView.findViewById(R.id.btn_call);
        btnCall.setOnClickListener(v -> {
            Intent phoneIntent = new Intent(Intent.ACTION_CALL);
            phoneIntent.setData(Uri.parse("tel:" + mPrefManager.getCallNumber()));
            // Without the call permission the tap returns early and the dialog stays open; the
            // call starts only once the permission is already granted.
            if (ActivityCompat.checkSelfPermission(AddFundsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(phoneIntent);
            callOrWhatsAppDialog.dismiss();
        });
        RelativeLayout btnWhatsApp = dialogView.findViewById(R.id.btn_whatsapp);
        btnWhatsApp.setOnClickListener(v -> {
            // The link comes from preferences and opens with ACTION_VIEW in whichever app handles
            // it.
            openWhatsApp(mPrefManager.getWhatsAppUrl());
            callOrWhatsAppDialog.dismiss();
        });
    }

    private void openWhatsApp(String whatsappUrl) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsappUrl));
        startActivity(browserIntent);
    }

    private void getUserDetails() {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        // Asks for the profile of the stored user id; only the balance field is read from the
        // reply.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://games-api.example/api/".concat("profile_details.php?userid=" + mPrefManager.getUserId()), null,
                response -> {
                    dismissProgressDialog();
                    try {
                        tvWalletBalance.setText(response.getString("balance"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the try, so the limits still load when the balance field is
                    // missing.
                    getUpiDetails();
                },
                error -> {
                    dismissProgressDialog();
                    Log.i(TAG, error.toString());
                });
        // The first timeout is 15000 ms with one retry; with a multiplier of 1.0, Volley doubles
        // the timeout to 30000 ms for that retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    private void getUpiDetails() {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JsonObjectRequest upiRequest = new JsonObjectRequest(Request.Method.GET, "https://games-api.example/api/".concat("upi_details.php"), null, response -> {
            dismissProgressDialog();
            try {
                minAmount = response.getInt("min_amount");
                maxAmount = response.getInt("max_amount");
                API_KEY = response.getString("payment_api_key");
                // An add_fund value of 0 hides the amount field, button and message; any other
                // number shows them.
                if (response.getInt("add_fund") == 0) {
                    etAddFunds.setVisibility(View.INVISIBLE);
                    btnAddFunds.setVisibility(View.INVISIBLE);
                    tvMinAmountMessage.setVisibility(View.INVISIBLE);
                } else {
                    etAddFunds.setVisibility(View.VISIBLE);
                    btnAddFunds.setVisibility(View.VISIBLE);
                    tvMinAmountMessage.setVisibility(View.VISIBLE);
                }
                // Set whether or not top-ups are shown; a min_amount of 100 gives "*Please enter
                // minimum 100 Rs".
                tvMinAmountMessage.setText("*Please enter minimum " + minAmount + " Rs");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dismissProgressDialog();
            Log.e(TAG, error.toString());
        });
        upiRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(upiRequest);
    }

    @OnClick(R.id.btn_add_funds)
    void onAddFundsClick() {
        // An empty field gets an inline error; a non-empty one must pass the range check before
        // any request is made.
        if (!etAddFunds.getText().toString().equals("")) {
            if (validatePaymentAmount()) {
                // Whole-rupee input becomes a two-decimal string, so "500" is sent as "500.00".
                String request = etAddFunds.getText().toString() + ".00";
                getHashFromSalt(request);
            } else
                App.showToast(getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT);
        } else
            etAddFunds.setError(getString(R.string.invalid_amount));
    }

    // Hash input: the payment fields, which the app's server hashes with its salt; then the payment request goes to the gateway.
    private void getHashFromSalt(String amount) {
        // A new id on each click, so each attempt is a separate order.
        ORDER_ID = getRandomString(24);
        JSONObject hashInput = new JSONObject();
        try {
            hashInput.put("amount", amount);
            hashInput.put("api_key", API_KEY);
            hashInput.put("city", "Punjab");
            hashInput.put("country", "India");
            hashInput.put("currency", "INR");
            hashInput.put("description", "AddFund");
            hashInput.put("email", "user@mail.example");
            hashInput.put("mode", "LIVE");
            hashInput.put("name", mPrefManager.getUserName());
            hashInput.put("order_id", ORDER_ID);
            hashInput.put("phone", mPrefManager.getUserPhoneNo());
            hashInput.put("return_url", "https://games-api.example/api/payment_success.php");
            hashInput.put("udf1", mPrefManager.getUserId());
            hashInput.put("zip_code", "110458");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server replies with a hash of the posted fields, and this same hashInput object is
        // passed on, so the gateway receives exactly the fields that were hashed. A failed hash
        // request is only logged and nothing is shown to the user.
        JsonObjectRequest hashRequest = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/".concat("payment_hash.php"), hashInput, response -> {
            try {
                callPaymentGateWayApi(hashInput, response.getString("hash"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Log.e("PaymentHash", error.toString()));
        hashRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        mRequestQueue.add(hashRequest);
    }

    /**
     * Builds stringLength characters, each picked uniformly from chars with a new Random; a length
     * of 24 gives a 24-letter id.
     */
    public static String getRandomString(int stringLength) {
        char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRST".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < stringLength; i++) {
            char c1 = chars[random.nextInt(chars.length)];
            sb.append(c1);
        }
        return sb.toString();
    }

    // The gateway takes the same fields that were hashed, with their hash.
    private void callPaymentGateWayApi(JSONObject inputObject, String Hash) {
        showProgressDialog();
        try {
            // Adds the hash to the object that was hashed, so the gateway body is the hash input
            // plus this one field.
            inputObject.put("hash", Hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("PaymentApiInput", inputObject.toString());
        JsonObjectRequest paymentGatewayRequest = new JsonObjectRequest(Request.Method.POST, "https://pay.labelcm.com/v2/getpaymentrequesturl", inputObject, response -> {
            dismissProgressDialog();
            JSONObject gotPaymentData;
            Log.e("PaymentGateway Response", response.toString());
            try {
                // The gateway's data.url is passed as POST_PARAMS to PaymentProcessActivity;
                // request code 11111 ties this launch to the check in onActivityResult.
                gotPaymentData = response.getJSONObject("data");
                Intent intent = new Intent(mActivity, PaymentProcessActivity.class);
                intent.putExtra("POST_PARAMS", gotPaymentData.getString("url"));
                startActivityForResult(intent, 11111);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dismissProgressDialog();
            Log.e("PaymentGateway", error.toString());
        }
        );
        paymentGatewayRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        mRequestQueue.add(paymentGatewayRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 11111) {
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the result intent carries the gateway reply as a JSON string
                    // under paymentResponse.
                    String paymentResponse = data.getStringExtra("paymentResponse");
                    System.out.println("paymentResponse: " + paymentResponse);
                    JSONObject transactionInfo = new JSONObject(paymentResponse);
                    // Whitespace is stripped before comparing, so a code of " 0 " counts as
                    // success; every other code takes the failure path, with the raw code and
                    // message.
                    String trimmedResponseCode = transactionInfo.getString("response_code").replaceAll("\\s", "");
                    if (trimmedResponseCode.equals("0")) {
                        // The amount is read again from the field with ".00" added, so it reports
                        // what the field holds when the result arrives.
                        sendSuccessTransactionDetails(etAddFunds.getText().toString() + ".00", transactionInfo.getString("transaction_id"), transactionInfo.getString("payment_mode"), transactionInfo.getString("payment_channel"));
                    } else {
                        sendTransactionDetails(trimmedResponseCode, transactionInfo.getString("transaction_id"), transactionInfo.getString("payment_mode"), transactionInfo.getString("payment_channel"), transactionInfo.getString("response_code"), transactionInfo.getString("response_message"), paymentResponse);
                    }
                }
                // A cancelled payment screen only shows a dialog and records nothing on the
                // server; other result codes do nothing.
                if (resultCode == RESULT_CANCELED) {
                    showCancelledDialog(getString(R.string.transaction_cancelled));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendSuccessTransactionDetails(String amount, String remark, String paymentMode, String paymentBy) {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject successParams = new JSONObject();
        try {
            successParams.put("userid", mPrefManager.getUserId());
            successParams.put("amount", amount);
            successParams.put("remark", remark);
            // Source joins a fixed label with the gateway's payment mode and channel, separated by
            // commas.
            successParams.put("source", "Snappay," + paymentMode + "," + paymentBy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest sendPaymentRequest = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/".concat("add_money_to_wallet.php"), successParams, response -> {
            dismissProgressDialog();
            Log.e("SuccessPayment", response.toString());
            // Shown only after the server accepts the record; if the wallet call fails, the error
            // is logged and no dialog appears.
            showSuccessDialog(getString(R.string.transaction_successful));
            etAddFunds.setText("");
        }, error -> {
            dismissProgressDialog();
            Log.e("Error ", error.toString());
        });
        sendPaymentRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(sendPaymentRequest);
    }

    private boolean validatePaymentAmount() {
        // Both bounds are inclusive: with min 100 and max 5000, "100" and "5000" pass while "99"
        // and "5001" fail.
        return (Integer.parseInt(etAddFunds.getText().toString()) >= minAmount) && (Integer.parseInt(etAddFunds.getText().toString()) <= maxAmount);
    }

    private void sendTransactionDetails(String trimmedResponseCode, String remark, String paymentMode, String paymentBy, String responseCode, String responseMessage, String paymentResponse) {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject inputObject = new JSONObject();
        try {
            inputObject.put("userid", mPrefManager.getUserId());
            // As on the success path, the amount is the current field text plus ".00".
            inputObject.put("amount", etAddFunds.getText().toString() + ".00");
            inputObject.put("status", responseMessage);
            inputObject.put("remark", remark);
            inputObject.put("source", "Snappay," + paymentMode + "," + paymentBy);
            inputObject.put("response_code", responseCode);
            // The full gateway reply is stored as api_response alongside its parsed code and
            // message.
            inputObject.put("api_response", paymentResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/".concat("upi_payments.php"), inputObject, response -> {
            dismissProgressDialog();
            Log.e("Response ", response.toString());
            // The user sees the gateway's message and its untrimmed code only after the server has
            // stored the record.
            showErrorDialog(responseMessage, responseCode);
            etAddFunds.setText("");
        }, error -> {
            dismissProgressDialog();
            Log.e("Error ", error.toString());
        });
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(request);
    }

    /*Dialogs*/
    @SuppressLint("SetTextI18n")
    public void showErrorDialog(String responseMessage, String responseCode) {
        // Message and code are joined as "message | Error Code :code".
        new KAlertDialog(this, KAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(responseMessage + " | Error Code :" + responseCode)
                .setConfirmText(getString(R.string.ok))
                .show();
    }

    public void showCancelledDialog(String message) {
        new KAlertDialog(this, KAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(message)
                .setConfirmText(getString(R.string.ok))
                .show();
    }

    public void showSuccessDialog(String message) {
        new KAlertDialog(this, KAlertDialog.SUCCESS_TYPE)
                .setTitleText("Good job!")
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(alertDialog -> {
                    // Dismissing and then calling getUserDetails refreshes the balance and also
                    // the limits, because that request chains to getUpiDetails.
                    alertDialog.dismiss();
                    getUserDetails();
                }).show();
    }
}
