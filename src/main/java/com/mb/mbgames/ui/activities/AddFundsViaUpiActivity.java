/*
 * Lets the user top up a wallet balance through one of several payment routes and records each
 * outcome on the app's server. onCreate loads the profile balance, and a successful reply then
 * triggers the UPI-details request. That request fills the shared fields (UPI id, amount limits,
 * gateway credentials and per-route on/off flags) and decides whether the amount input is shown. A
 * click on the add-funds button checks the amount against those limits, then opens a dialog with
 * up to four routes: a hashed gateway request shown in PaymentProcessActivity, the in.payg
 * checkout activity, a direct UPI payment through the UpiPayment library, and a browser link.
 * Results arrive through onActivityResult or the UPI callbacks and end in a POST to
 * add_money_to_wallet.php on success or upi_payments.php on failure or cancellation. The success
 * dialog's OK button reloads the profile and the UPI details, so limits and flags are refreshed
 * after each payment.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.developer.kalert.KAlertDialog;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.CommonUtils;
import com.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import com.shreyaspatil.easyupipayment.model.TransactionDetails;
import com.shreyaspatil.easyupipayment.model.TransactionStatus;
import com.wangsun.upi.payment.UpiPayment;
import com.wangsun.upi.payment.model.PaymentDetail;

import in.payg.androidsdk.PaymentActivity;
import in.payg.androidsdk.utils.Logger;
import in.payg.androidsdk.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFundsViaUpiActivity extends BaseAppCompactActivity implements PaymentStatusListener {
    private String TAG = AddFundsViaUpiActivity.class.getSimpleName();
    @BindView(R.id.tv_user_mobile_no)
    TextView tvUserMobileNo;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tv_min_amount_message)
    TextView tvMinAmountMessage;
    @BindView(R.id.et_add_funds)
    EditText etAddFunds;
    @BindView(R.id.btn_add_funds)
    Button btnAddFunds;
    /**
     * Queue from App.getRequestQueue(). Only the hash request and the gateway request use this
     * field; the other methods fetch the queue again into a local variable.
     */
    private RequestQueue mRequestQueue;
    /**
     * The next three fields hold the browser route's settings from upi_details.php: its on/off
     * flag, the URL it opens and the label shown in the dialog.
     */
    private String mbPaymentGatewayStatus;
    private String mbPaymentGatewayUrl;
    private String mbPaymentGatewayName;
    /**
     * Payee id and display name from upi_details.php, passed to PaymentDetail on the direct UPI
     * route.
     */
    private String upiId;
    private String upiName;
    /**
     * Inclusive bounds used by validatePaymentAmount. Both stay 0 until the upi_details.php reply
     * has been parsed.
     */
    private int minAmount;
    private int maxAmount;
    /**
     * Per-app flags from the server. An installed app is kept for the UPI route only when its flag
     * is exactly "1".
     */
    private String googlePay;
    private String phonePay;
    private String bhim;
    /**
     * Route flags for the selection dialog. A route is hidden only when its flag equals "0"; any
     * other value shows it.
     */
    private String upiPaymentGateway;
    private String snapayPaymentGateway;
    private String paygPaymentGateway;
    /**
     * API_KEY goes into the hashed gateway request. ORDER_ID keeps the last random order id made
     * by getHashFromSalt.
     */
    private String API_KEY;
    private String ORDER_ID;
    /**
     * Credentials for the in.payg checkout and for the later order-status call, also read from
     * upi_details.php.
     */
    private String PAYG_MERCHANT_ID;
    private String PAYG_AUTH_KEY;
    private String PAYG_PAYMENT_TOKEN;
    /**
     * Both dialogs are rebuilt on every click. The fields are kept so the listeners set up in that
     * click can dismiss them.
     */
    private AlertDialog selectUpiDialog;
    private AlertDialog callOrWhatsAppDialog;
    /**
     * paymentApps is the filtered list handed to UpiPayment. paymentAppSize holds the list
     * returned by getExistingUpiApps, not a count.
     */
    ArrayList<String> paymentApps;
    ArrayList<String> paymentAppSize;
    /**
     * Set when a route is chosen and read later by the result callbacks as the source of the
     * wallet or failure record.
     */
    String upiSource;
    /**
     * Balance view handed over by the toolbar callback in onCreate; getUserDetails writes the
     * balance into it.
     */
    TextView tvWalletBalance;


    /**
     * Binds the views, takes a snapshot of the installed UPI apps and starts the load chain only
     * when online. When offline nothing loads, so the gateway flags stay null and minAmount and
     * maxAmount stay 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_funds);
        ButterKnife.bind(this);
        this.mRequestQueue = App.getRequestQueue();
        this.paymentApps = new ArrayList<>();
        // Taken once here, so apps installed while the screen is open are not seen until the
        // activity is recreated.
        paymentAppSize = UpiPayment.getExistingUpiApps(mActivity);
        setUpToolbar((backView, titleText, llRight, tvBalance) -> {
            backView.setOnClickListener(view -> onBackPressed());
            titleText.setText(getString(R.string.add_funds));
            tvWalletBalance = tvBalance;
        });

        tvUserMobileNo.setText(mPrefManager.getWhatsAppNumber());
        // The same version text is appended to each api_response string built below, so a change
        // here should be matched there.
        tvAppVersion.setText("App Version : " + "1.0.0");

        if (CommonUtils.isConnected()) {
            getUserDetails();
        } else {
            CommonUtils.showNoInternetDialog(mActivity);
        }
    }

    /**
     * Fetches the profile for the stored user id and shows its balance. Only a successful network
     * reply chains into getUpiDetails; on a network error the chain stops and the payment settings
     * stay unloaded.
     */
    private void getUserDetails() {
        showProgressDialog();
        // This local variable hides the field of the same name.
        RequestQueue mRequestQueue = App.getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, "https://games-api.example/api/".concat("profile_details.php?userid=" + mPrefManager.getUserId()), null, response -> {
            dismissProgressDialog();
            try {
                // A missing balance key is only printed. getUpiDetails still runs because the call
                // sits after the catch.
                tvWalletBalance.setText(response.getString("balance"));
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            getUpiDetails();
        }, error -> {
            dismissProgressDialog();
            Log.i(TAG, error.toString());
        });
        // Sets a 15-second timeout with Volley's default retry count and backoff. Every request in
        // this class uses the same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads the payment settings into fields and shows or hides the amount input. Keys are read in
     * order, and a missing or mistyped one throws JSONException. That leaves that field and every
     * later one at its previous value, so on the first load the gateway flags, which come last,
     * stay null.
     */
    private void getUpiDetails() {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JsonObjectRequest jsonObject = new JsonObjectRequest(Request.Method.GET, "https://games-api.example/api/".concat("upi_details.php"), null, response -> {
            dismissProgressDialog();
            try {
                upiId = response.getString("upi_id");
                upiName = response.getString("name");
                minAmount = response.getInt("min_amount");
                maxAmount = response.getInt("max_amount");
                API_KEY = response.getString("payment_api_key");

                PAYG_MERCHANT_ID = response.getString("payg_merchant_id");
                PAYG_AUTH_KEY = response.getString("payg_authentication_key");
                PAYG_PAYMENT_TOKEN = response.getString("payg_authentication_token");

                googlePay = response.getString("google_pay");
                phonePay = response.getString("phone_pay");
                bhim = response.getString("bhim");

                mbPaymentGatewayStatus = response.getString("mb_payment_gateway");
                mbPaymentGatewayName = response.getString("mb_payment_gateway_name");
                mbPaymentGatewayUrl = response.getString("mb_payment_gateway_url");

                // Keep only installed UPI apps that the server has enabled
                paymentApps.clear();
                // The list is cleared just above because this method runs again after each success
                // dialog; without the clear, apps would repeat. For example, installed ["gpay",
                // "bhim", another app] with google_pay "1" and bhim "0" leaves ["gpay"].
                for (int i = 0; i < paymentAppSize.size(); i++) {
                    if (paymentAppSize.get(i).equals("gpay") || paymentAppSize.get(i).equals("phonepe") || paymentAppSize.get(i).equals("bhim")) {
                        if (paymentAppSize.get(i).equals("gpay")) {
                            if (googlePay.equals("1")) {
                                paymentApps.add(paymentAppSize.get(i));
                            }
                        }
                        if (paymentAppSize.get(i).equals("phonepe")) {
                            if (phonePay.equals("1")) {
                                paymentApps.add(paymentAppSize.get(i));
                            }
                        }
                        if (paymentAppSize.get(i).equals("bhim")) {
                            if (bhim.equals("1")) {
                                paymentApps.add(paymentAppSize.get(i));
                            }
                        }
                    }
                }

                // These flags drive both the null check and the row visibility in onAddFundsClick.
                upiPaymentGateway = response.getString("upi_payment_gateway");
                snapayPaymentGateway = response.getString("snappay_payment_gateway");
                paygPaymentGateway = response.getString("payg_payment_gateway");

                // An add_fund of 0 hides the input, button and message with INVISIBLE, which keeps
                // their layout space; any other value shows them.
                int addFundsStatus = response.getInt("add_fund");
                if (addFundsStatus == 0) {
                    etAddFunds.setVisibility(View.INVISIBLE);
                    btnAddFunds.setVisibility(View.INVISIBLE);
                    tvMinAmountMessage.setVisibility(View.INVISIBLE);
                } else {
                    etAddFunds.setVisibility(View.VISIBLE);
                    btnAddFunds.setVisibility(View.VISIBLE);
                    tvMinAmountMessage.setVisibility(View.VISIBLE);
                }

                // Uses the minAmount just read. The line is skipped along with the rest when an
                // earlier key is missing.
                tvMinAmountMessage.setText("*Please enter minimum " + minAmount + " Rs");
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }, error -> {
            dismissProgressDialog();
            Log.e(TAG, error.toString());
        });
        jsonObject.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObject);
    }

    /**
     * Checks in order: empty text, then the amount range, then whether the settings have loaded
     * and any route is on. Only after all three does it build the route dialog.
     */
    @OnClick(R.id.btn_add_funds)
    void onAddFundsClick() {
        if (!etAddFunds.getText().toString().equals("")) {
            // validatePaymentAmount parses the text with Integer.parseInt, so it expects whole
            // digits only.
            if (validatePaymentAmount()) {
                // paygPaymentGateway, the last gateway flag read, stays null until the UPI details have loaded
                if (paygPaymentGateway == null || snapayPaymentGateway.equals("0") && upiPaymentGateway.equals("0") && paygPaymentGateway.equals("0") && mbPaymentGatewayStatus.equals("0")) {
                    // && binds tighter than || in the test above, so this runs when the settings
                    // are missing or when all four route flags are "0".
                    showErrorDialog("Payment mode has issues, Please try later..");
                } else {
                    // The dialog cannot be cancelled, so it closes only through the close icon or
                    // one of the first three routes; the browser route leaves it open.
                    AlertDialog.Builder upiDialogBuilder = new AlertDialog.Builder(AddFundsViaUpiActivity.this);
                    @SuppressLint("InflateParams") View upiDialogView = getLayoutInflater().inflate(R.layout.dialog_select_upi_payment, null);
                    upiDialogBuilder.setView(upiDialogView);
                    selectUpiDialog = upiDialogBuilder.create();
                    selectUpiDialog.setCancelable(false);
                    Objects.requireNonNull(selectUpiDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                    selectUpiDialog.show();

                    ImageView btnDismissDialog = upiDialogView.findViewById(R.id.btn_close_upi_payment);
                    btnDismissDialog.setOnClickListener(view -> selectUpiDialog.dismiss());

                    // Each row is hidden with GONE when its flag is "0". Its click listener is
                    // still set but cannot fire on a view that is gone.
                    LinearLayout ll_snapay_payment_gateway = upiDialogView.findViewById(R.id.ll_snapay_payment_gateway);
                    if (snapayPaymentGateway.equals("0")) {
                        ll_snapay_payment_gateway.setVisibility(View.GONE);
                    }
                    ll_snapay_payment_gateway.setOnClickListener(view -> {
                        // Sets the source before the asynchronous hash request so that later
                        // results carry it. The amount gains ".00", so "250" is sent as "250.00".
                        upiSource = "SnapPayGateway";
                        getHashFromSalt(etAddFunds.getText().toString() + ".00");
                        selectUpiDialog.dismiss();
                    });

                    LinearLayout ll_payg_payment_gateway = upiDialogView.findViewById(R.id.ll_payg_payment_gateway);
                    if (paygPaymentGateway.equals("0")) {
                        ll_payg_payment_gateway.setVisibility(View.GONE);
                    }
                    ll_payg_payment_gateway.setOnClickListener(view -> {
                        // Starts the in.payg checkout with request code 1001, which
                        // onActivityResult uses to send the result to checkOrderStatus.
                        // orderAmount goes as a double, for example 250.0 for "250". upiSource is
                        // not changed on this route.
                        Intent payIntent = new Intent(getApplicationContext(), PaymentActivity.class);
                        payIntent.putExtra("isNewOrder", true);
                        payIntent.putExtra("merchantId", PAYG_MERCHANT_ID);
                        payIntent.putExtra("authKey", PAYG_AUTH_KEY);
                        payIntent.putExtra("authToken", PAYG_PAYMENT_TOKEN);
                        payIntent.putExtra("firstName", mPrefManager.getUserName());
                        payIntent.putExtra("lastName", "");
                        payIntent.putExtra("MobileNo", mPrefManager.getUserPhoneNo());
                        payIntent.putExtra("orderAmount", Double.parseDouble(etAddFunds.getText().toString() + ".00"));
                        payIntent.putExtra("redirectURL", "https://games-api.example/api/payment_success.php");
                        startActivityForResult(payIntent, 1001);
                        selectUpiDialog.dismiss();
                    });

                    LinearLayout ll_upi_payment = upiDialogView.findViewById(R.id.ll_upi_payment);
                    if (upiPaymentGateway.equals("0")) {
                        ll_upi_payment.setVisibility(View.GONE);
                    }
                    ll_upi_payment.setOnClickListener(view -> {
                        upiSource = "UpiPayment";
                        // The transaction reference is a random number from getRandomNumber.
                        // paymentApps passes the server-enabled installed apps to the library.
                        PaymentDetail upiPayment = new PaymentDetail(upiId, upiName, "", String.valueOf(getRandomNumber()), "Add Funds", etAddFunds.getText().toString() + ".00");
                        new UpiPayment(this).setPaymentDetail(upiPayment).setUpiApps(paymentApps).setCallBackListener(new UpiPayment.OnUpiPaymentListener() {
                            @Override
                            public void onSubmitted(com.wangsun.upi.payment.model.TransactionDetails transactionDetails) {
                                // Pipe-joined record of user id, source, status, reference ids,
                                // response code, approval reference, the amount read from the
                                // field at callback time, and the app version.
                                String api_response = mPrefManager.getUserId() + " | " + upiSource + " | " + transactionDetails.getStatus() + " | " + transactionDetails.getTransactionRefId() + " | " + transactionDetails.getTransactionId() + " | " + transactionDetails.getResponseCode() + " | " + transactionDetails.getApprovalRefNo() + " | " + etAddFunds.getText().toString() + ".00 | " + "1.0.0";
                                onTransactionFailed(transactionDetails.getTransactionId(), transactionDetails.getAppName(), transactionDetails.getResponseCode(), transactionDetails.getApprovalRefNo(), api_response);
                            }

                            @Override
                            public void onError(String error) {
                                // A cancellation has no transaction data, so fixed placeholders
                                // are sent. The local upiName hides the field of the same name.
                                String remark = "NULL";
                                String status = "Cancelled";
                                String responseCode = "Cancelled";
                                String api_response = "NULL";
                                String upiName = "OtherSDK";
                                onTransactionFailed(remark, upiName, responseCode, status, api_response);
                            }

                            @Override
                            public void onSuccess(com.wangsun.upi.payment.model.TransactionDetails transactionDetails) {
                                // Success goes to addMoneyIntoWallet, the variant written for this
                                // library's TransactionDetails type.
                                addMoneyIntoWallet(transactionDetails);
                            }
                        }).pay();
                        selectUpiDialog.dismiss();
                    });

                    LinearLayout ll_other_payment = upiDialogView.findViewById(R.id.ll_other_payment);
                    TextView tvOtherUpiName = upiDialogView.findViewById(R.id.tv_other_upi_name);
                    // The row label comes from mb_payment_gateway_name in the server reply.
                    tvOtherUpiName.setText(mbPaymentGatewayName);
                    if (mbPaymentGatewayStatus.equals("0")) {
                        ll_other_payment.setVisibility(View.GONE);
                    }
                    ll_other_payment.setOnClickListener(view -> {
                        // Opens the configured URL with ACTION_VIEW. On this route the screen
                        // posts nothing to the wallet or failure endpoints.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mbPaymentGatewayUrl));
                        startActivity(browserIntent);
                    });
                }
            } else {
                // An out-of-range amount gets a toast, while an empty field gets an inline error
                // on the EditText in the else branch.
                App.showToast(getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT);
            }
        } else {
            etAddFunds.setError(getString(R.string.invalid_amount));
        }
    }

    /**
     * Builds the gateway request body, posts it to payment_hash.php for its hash, and on success
     * passes the same object with the hash to callPaymentGateWayApi. No progress dialog is shown
     * until that second step, and a failed hash request is only logged.
     */
    private void getHashFromSalt(String amount) {
        String key = API_KEY;
        String city = "Punjab";
        String country = "India";
        String currency = "INR";
        String description = "AddFund";
        String email = "user@mail.example";
        String mode = "LIVE";
        String name = mPrefManager.getUserName();
        // Makes 24 characters from getRandomString, keeps them in ORDER_ID and sends them as
        // order_id.
        String order_id = getRandomString(24);
        this.ORDER_ID = order_id;
        String phone = mPrefManager.getUserPhoneNo();
        String redirect_url = "https://games-api.example/api/payment_success.php";
        String udf1 = mPrefManager.getUserId();
        String udf2 = "1.0.0";
        String zip_code = "110458";
        // The app's server hashes the named fields with its salt (SHA-512), then the payment request goes to the gateway
        String hashSequence[] = new String[]{amount, key, city, country, currency, description, email, mode, name, order_id, phone, redirect_url, udf1, udf2, zip_code};
        // Parallel to hashSequence: index i names value i, so the two arrays must change together.
        // Index 1 puts key under "api_key", and index 11 puts redirect_url under "return_url".
        String fieldNames[] = new String[]{"amount", "api_key", "city", "country", "currency", "description", "email", "mode", "name", "order_id", "phone", "return_url", "udf1", "udf2", "zip_code"};
        JSONObject hashInput = new JSONObject();
        try {
            for (int i = 0; i < hashSequence.length; i++) {
                hashInput.put(fieldNames[i], hashSequence[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // hashInput is the body here and is also the object later extended with the hash, so the
        // gateway receives exactly the values that were hashed.
        JsonObjectRequest hashRequest = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/".concat("payment_hash.php"), hashInput, response -> {
            try {
                callPaymentGateWayApi(hashInput, response.getString("hash"));
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }, error -> Log.e("PaymentHash", error.toString()));
        hashRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.mRequestQueue.add(hashRequest);
    }

    /**
     * Builds a string of the given length with java.util.Random, drawing each character uniformly
     * from the 46 letters below. A length of 0 gives an empty string.
     */
    public static String getRandomString(int length) {
        final String ALLOWED_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRST";
        StringBuilder randomString = new StringBuilder();
        final Random random = new Random();
        for (int i = 0; i < length; i++) {
            randomString.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        }
        return randomString.toString();
    }

    // The gateway takes the same fields that were hashed, with their hash.
    private void callPaymentGateWayApi(JSONObject paymentInput, String hash) {
        // Adds the hash to the same object that was sent to payment_hash.php, so the field names
        // and values match the hashed set.
        showProgressDialog();
        try {
            paymentInput.put("hash", hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://pay.labelcm.com/v2/getpaymentrequesturl", paymentInput, response -> {
            dismissProgressDialog();
            Log.e("PaymentGateway Response", response.toString());
            try {
                // Expects data.url in the reply and passes its value to PaymentProcessActivity as
                // POST_PARAMS. That screen's result comes back under request code 11111 and is
                // handled by the else branch of onActivityResult.
                JSONObject resp = response.getJSONObject("data");
                Intent i = new Intent(mActivity, PaymentProcessActivity.class);
                i.putExtra("POST_PARAMS", resp.getString("url"));
                startActivityForResult(i, 11111);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }, error -> {
            dismissProgressDialog();
            Log.e("PaymentGateway", error.toString());
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.mRequestQueue.add(request);
    }

    /**
     * Routes by request code. 1001 goes to order verification; any other code is read as a
     * paymentResponse value from the payment screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the PayG checkout; other results come from the payment web view
        if (requestCode == 1001) {
            // data is null when the user backs out of the checkout
            if (data != null && "success".equalsIgnoreCase(data.getStringExtra("result"))) {
                // Both branches call checkOrderStatus when orderKeyId is present, so the "result"
                // extra only picks the branch. Whether the wallet is credited is decided by the
                // order-status reply.
                if (data.hasExtra("orderKeyId")) {
                    checkOrderStatus(data.getStringExtra("orderKeyId"), PAYG_MERCHANT_ID);
                }
            } else {
                if (data != null && data.hasExtra("orderKeyId")) {
                    checkOrderStatus(data.getStringExtra("orderKeyId"), PAYG_MERCHANT_ID);
                }
            }
            Log.d(TAG, "Payment processing result code: " + resultCode);
        } else {
            // Only RESULT_OK is read: "1" shows success, "2" shows Failed, "3" shows Cancelled,
            // and any other value shows nothing.
            if (resultCode == RESULT_OK) {
                String response = data.getStringExtra("paymentResponse");
                switch (response) {
                    case "1":
                        showSuccessDialog(getString(R.string.transaction_successful));
                        break;
                    case "2":
                        showErrorDialog("Failed");
                        break;
                    case "3":
                        showErrorDialog("Cancelled");
                        break;
                }
            }
        }
    }

    /**
     * Builds the order-status body and a basic Authorization value from the stored key, token and
     * merchant id with the in.payg Utility helpers, then hands both to getOrderDetail.
     */
    private void checkOrderStatus(String orderId, String merchantId) {
        JSONObject jsonObject = Utility.generateOrderStatusRequest(orderId, merchantId);
        Logger.logd("TAG", "request:" + jsonObject.toString());
        String authHeader = "basic " + Utility.getEncodedBase64Hash(this.PAYG_AUTH_KEY, PAYG_PAYMENT_TOKEN, merchantId);
        getOrderDetail(authHeader,jsonObject);
    }

    /**
     * POSTs the order-status request with the header built in checkOrderStatus. A
     * PaymentResponseCode of "1" credits the wallet through addFundsToWallet; any other value
     * records a failure through the JSON form of onTransactionFailed.
     */
    private void getOrderDetail(String authHeader, JSONObject jsonObjectInput) {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://paygapi.payg.in/payment/api/Order/Detail", jsonObjectInput,
                response -> {
                    try {
                        Log.d(TAG, response.toString());
                        // The progress dialog closes before parsing, so a missing key leaves no
                        // dialog open; the exception is only printed.
                        dismissProgressDialog();
                        String paymentStatus = response.getString("PaymentResponseCode");
                        if (paymentStatus.equals("1")) {
                            addFundsToWallet(response);
                        }else{
                            onTransactionFailed(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            Log.d(TAG, error.toString());
            dismissProgressDialog();
        }) {
            // getHeaders is overridden so the request carries the Authorization value along with a
            // JSON Content-Type.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Authorization", authHeader);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Maps the order reply onto the wallet fields: PaymentMethod as source, OrderAmount as amount,
     * PaymentTransactionId as remark, PaymentResponseText as status and OrderKeyId as
     * response_code.
     */
    private void addFundsToWallet(JSONObject jsonObjectInput) {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        // If a key is missing, filling stops at that key, and the request below still goes out
        // with the keys put so far.
        try {
            jsonObject.put("userid", mPrefManager.getUserId());
            jsonObject.put("source", jsonObjectInput.getString("PaymentMethod"));
            jsonObject.put("amount", jsonObjectInput.getString("OrderAmount"));
            jsonObject.put("remark", jsonObjectInput.getString("PaymentTransactionId"));
            jsonObject.put("status", jsonObjectInput.getString("PaymentResponseText"));
            jsonObject.put("response_code", jsonObjectInput.getString("OrderKeyId"));
            jsonObject.put("api_response", mPrefManager.getUserId() + " | " + jsonObjectInput.getString("OrderKeyId") + " | " + jsonObjectInput.getString("PaymentMethod") + " | " + jsonObjectInput.getString("PaymentAccount") + " | " + jsonObjectInput.getString("PaymentResponseText") + " | " + jsonObjectInput.getString("PaymentTransactionId") + " | " + jsonObjectInput.getString("PaymentTransactionRefNo") + " | " + jsonObjectInput.getString("OrderAmount") + " | " + "1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("JsonInput", jsonObject.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/".concat("add_money_to_wallet.php"), jsonObject,
                response -> {
                    dismissProgressDialog();
                    showSuccessDialog(getString(R.string.transaction_successful));
                    // The field is cleared here and again by the success dialog's OK handler.
                    etAddFunds.setText("");
                }, error -> {
            dismissProgressDialog();
            Log.e("AddFunds1Error ", error.toString());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Returns a value from 0 to 99,999,999 inclusive, used as the UPI transaction reference.
     */
    public int getRandomNumber() {
        Random random = new Random();
        return random.nextInt(100000000);
    }

    /**
     * Inclusive range check. With minAmount 100 and maxAmount 5000, "99" fails while "100" and
     * "5000" pass. Text that is not an int, including values past Integer.MAX_VALUE, throws
     * NumberFormatException.
     */
    private boolean validatePaymentAmount() {
        return Integer.parseInt(etAddFunds.getText().toString()) >= minAmount && Integer.parseInt(etAddFunds.getText().toString()) <= maxAmount;
    }

    /**
     * PaymentStatusListener callback. SUCCESS credits the wallet through addMoneyToWallet; any
     * other status is recorded as a failure with upiSource as the source.
     */
    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        Log.d("TransactionDetails", transactionDetails.toString());
        if (transactionDetails.getTransactionStatus() == TransactionStatus.SUCCESS) {
            addMoneyToWallet(transactionDetails);
        } else {
            String api_response = mPrefManager.getUserId() + " | " + upiSource + " | " + transactionDetails.getTransactionStatus() + " | " + transactionDetails.getTransactionRefId() + " | " + transactionDetails.getTransactionId() + "|  " + transactionDetails.getResponseCode() + " | " + transactionDetails.getApprovalRefNo() + " | " + transactionDetails.getAmount() + " | " + "1.0.0";
            onTransactionFailed(transactionDetails.getTransactionId(), this.upiSource, transactionDetails.getResponseCode(), transactionDetails.getApprovalRefNo(), api_response);
        }
    }

    /**
     * A cancellation sends placeholders with "Cancelled" as its status, and the failure dialog
     * then shows that text.
     */
    @Override
    public void onTransactionCancelled() {
        String remark = "NULL";
        String status = "Cancelled";
        String responseCode = "Cancelled";
        String api_response = "NULL";
        onTransactionFailed(remark, this.upiSource, responseCode, status, api_response);
    }

    /**
     * Variant for the PaymentStatusListener type. The amount comes from the transaction itself and
     * the remark is its transaction id, while status, response_code and api_response are sent as
     * "NULL".
     */
    private void addMoneyToWallet(TransactionDetails transactionDetails) {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", mPrefManager.getUserId());
            jsonObject.put("source", upiSource);
            jsonObject.put("amount", transactionDetails.getAmount());
            jsonObject.put("remark", transactionDetails.getTransactionId());
            jsonObject.put("status", "NULL");
            jsonObject.put("response_code", "NULL");
            jsonObject.put("api_response", "NULL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/".concat("add_money_to_wallet.php"), jsonObject,
                response -> {
                    dismissProgressDialog();
                    showSuccessDialog(getString(R.string.transaction_successful));
                }, error -> {
            dismissProgressDialog();
            Log.e("Error ", error.toString());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Variant for the UpiPayment library type. The amount is read again from the input field with
     * ".00" appended, and the status, response code and a pipe-joined api_response come from the
     * transaction.
     */
    final void addMoneyIntoWallet(com.wangsun.upi.payment.model.TransactionDetails transactionDetails) {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", mPrefManager.getUserId());
            jsonObject.put("source", upiSource);
            jsonObject.put("amount", etAddFunds.getText().toString() + ".00");
            jsonObject.put("remark", transactionDetails.getTransactionId());
            jsonObject.put("status", transactionDetails.getStatus());
            jsonObject.put("response_code", transactionDetails.getResponseCode());
            jsonObject.put("api_response", mPrefManager.getUserId() + " | " + transactionDetails.getAppName() + " | " + transactionDetails.getApprovalRefNo() + " | " + transactionDetails.getResponseCode() + " | " + transactionDetails.getStatus() + " | " + transactionDetails.getTransactionId() + " | " + transactionDetails.getTransactionRefId() + " | " + etAddFunds.getText().toString() + ".00 | " + "1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/".concat("add_money_to_wallet.php"), jsonObject,
                response -> {
                    dismissProgressDialog();
                    showSuccessDialog(getString(R.string.transaction_successful));
                }, error -> {
            dismissProgressDialog();
            Log.e("Error ", error.toString());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Records a failed or cancelled payment at upi_payments.php. After the server answers, it
     * shows status as the error text and clears the field. The upiName parameter hides the field
     * and is sent as source, and the amount is the current field text plus ".00". A network error
     * is only logged.
     */
    final void onTransactionFailed(String remark, String upiName, String responseCode, String status, String api_response) {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", mPrefManager.getUserId());
            jsonObject.put("amount", etAddFunds.getText().toString() + ".00");
            jsonObject.put("status", status);
            jsonObject.put("remark", remark);
            jsonObject.put("source", upiName);
            jsonObject.put("response_code", responseCode);
            jsonObject.put("api_response", api_response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/".concat("upi_payments.php"), jsonObject,
                response -> {
                    dismissProgressDialog();
                    Log.e("Response ", response.toString());
                    showErrorDialog(status);
                    etAddFunds.setText("");
                }, error -> {
            dismissProgressDialog();
            Log.e("Error ", error.toString());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Maps the order-status reply: OrderAmount, PaymentStatus, OrderKeyId as remark,
     * PaymentAccount as source, PaymentResponseCode, and the whole reply as api_response. After
     * the server answers it shows a fixed "Payment Failed" message.
     */
    private void onTransactionFailed(JSONObject jsonObjectInput){
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", mPrefManager.getUserId());
            jsonObject.put("amount", jsonObjectInput.getString("OrderAmount"));
            jsonObject.put("status", jsonObjectInput.getString("PaymentStatus"));
            jsonObject.put("remark", jsonObjectInput.getString("OrderKeyId"));
            jsonObject.put("source", jsonObjectInput.getString("PaymentAccount"));
            jsonObject.put("response_code", jsonObjectInput.getString("PaymentResponseCode"));
            jsonObject.put("api_response", jsonObjectInput.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/".concat("upi_payments.php"), jsonObject,
                response -> {
                    dismissProgressDialog();
                    showErrorDialog("Payment Failed");
                    etAddFunds.setText("");
                }, error -> {
            dismissProgressDialog();
            Log.e("AddFundsError ", error.toString());
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    public void showErrorDialog(String message) {
        new KAlertDialog(this, KAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(message).setConfirmText(getString(R.string.ok)).show();
    }

    /**
     * The OK handler clears the amount and calls getUserDetails, which refreshes the balance and
     * then reloads the payment settings.
     */
    public void showSuccessDialog(String message) {
        new KAlertDialog(this, KAlertDialog.SUCCESS_TYPE).setTitleText("Good job!").setContentText(message).setConfirmText("Ok").setConfirmClickListener(sDialog -> {
            sDialog.dismiss();
            etAddFunds.setText("");
            getUserDetails();
        }).show();
    }

    /**
     * Opens a dialog that cannot be cancelled, with a call button and a btn_whatsapp button; the
     * number and URL come from mPrefManager.
     */
    @OnClick(R.id.tv_user_mobile_no)
    void onUserMobileNoClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddFundsViaUpiActivity.this);
        @SuppressLint("InflateParams") View viewDialog = getLayoutInflater().inflate(R.layout.dialog_call_or_whatsapp, null);
        builder.setView(viewDialog);
        callOrWhatsAppDialog = builder.create();
        callOrWhatsAppDialog.setCancelable(false);
        Objects.requireNonNull(callOrWhatsAppDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        callOrWhatsAppDialog.show();

        ImageView btnDismissDialog = viewDialog.findViewById(R.id.btn_close_call_or_whatsapp);
        btnDismissDialog.setOnClickListener(view -> callOrWhatsAppDialog.dismiss());

        RelativeLayout btnCall = viewDialog.findViewById(R.id.btn_call);
        btnCall.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + mPrefManager.getCallNumber()));
            // Without the CALL_PHONE permission the handler returns, placing no call and leaving
            // the dialog open.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
            callOrWhatsAppDialog.dismiss();
        });

        RelativeLayout btnWhatsApp = viewDialog.findViewById(R.id.btn_whatsapp);
        btnWhatsApp.setOnClickListener(view -> {
            openWhatsApp(mPrefManager.getWhatsAppUrl());
            callOrWhatsAppDialog.dismiss();
        });
    }

    /**
     * Opens the stored URL with ACTION_VIEW, so the system chooses the app that handles it.
     */
    private void openWhatsApp(String whatsappUrl) {
        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(whatsappUrl));
        startActivity(whatsappIntent);
    }


}
