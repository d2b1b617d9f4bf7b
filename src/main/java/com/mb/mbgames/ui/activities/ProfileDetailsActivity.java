/*
 * Displays the signed-in user's profile name and links to four screens for adding payout details.
 * On every resume it checks connectivity, then fetches the profile through the shared Volley queue
 * while a progress dialog is shown. The response fills the name field, and both the success and
 * error paths close the dialog. Each of the four buttons opens its own detail screen on top of
 * this one.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.CommonUtils;

import org.json.JSONException;

public class ProfileDetailsActivity extends BaseAppCompactActivity {

    private String TAG = ProfileDetailsActivity.class.getSimpleName();
    @BindView(R.id.tv_profile_name)
    TextView tvProfileName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);
        ButterKnife.bind(this);

        // The toolbar's right-hand section is hidden and its left icon acts as back.
        setUpToolbar((ivLeft, toolbarHeader, llRight, tvWalletBalance) -> {
            llRight.setVisibility(View.GONE);
            toolbarHeader.setText(getString(R.string.profile_details));
            ivLeft.setOnClickListener(v -> onBackPressed());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is fetched on each resume, so returning from a detail screen refreshes the
        // name. When offline, a dialog is shown and no request is sent.
        if (CommonUtils.isConnected()) {
            getUserDetails();
        } else {
            CommonUtils.showNoInternetDialog(this);
        }
    }

    private void getUserDetails() {
        // Every path through the response and error listeners dismisses this dialog, so it does
        // not stay open once the request ends.
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        // The user id is appended to the query string as it is, with no encoding.
        String url = "https://games.example/api/".concat("profile_details.php?userid=" + mPrefManager.getUserId());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    dismissProgressDialog();
                    try {
                        // If "username" is missing, the JSONException is only printed and the name
                        // keeps its previous text.
                        tvProfileName.setText(response.getString("username"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            dismissProgressDialog();
            Log.i(TAG, error.toString());
        });

        // With Volley's defaults of one retry and a backoff multiplier of 1, the first attempt
        // waits 15000 ms. The retry then waits 15000 + 15000 × 1 = 30000 ms, so an error can take
        // about 45 s to arrive.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);
    }

    @OnClick(R.id.btnBankDetails)
    void onBankDetailsClick() {
        startActivityOnTop(AddBankDetailsActivity.class, false);
    }

    @OnClick(R.id.btnPaytm)
    void onPaytmClick() {
        startActivityOnTop(AddPaytmDetails.class, false);
    }

    @OnClick(R.id.btnGooglePay)
    void onGooglePayClick() {
        startActivityOnTop(AddGpayDetails.class, false);
    }

    @OnClick(R.id.btnUpi)
    void onUpiClick() {
        startActivityOnTop(AddUpiDetails.class, false);
    }
}
