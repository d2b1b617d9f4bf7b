/*
 * Collects a user's bank account details and posts them as JSON to add_bank_details.php. A click
 * on add runs validateData first and then checks connectivity, and only after both pass does it
 * send the request, so an empty field or a missing connection never reaches the network. The
 * server's msg is shown as a toast, and the screen closes only when code is 200. Cancel closes the
 * screen with nothing sent.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import org.json.JSONObject;

public class AddBankDetailsActivity extends BaseAppCompactActivity {

    private String TAG = AddBankDetailsActivity.class.getSimpleName();
    @BindView(R.id.et_account_no)
    EditText etAccountNo;
    @BindView(R.id.et_ifsc_code)
    EditText etIfscCode;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_account_holder_name)
    EditText etAccountHolderName;
    @BindView(R.id.btn_add_bank)
    Button btnAddBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_details);
        ButterKnife.bind(this);
        // The toolbar's right-hand view is hidden, so no balance area shows on this form.
        setUpToolbar((ivBack, tvTitle, llRight, tvBalance) -> {
            ivBack.setOnClickListener(view -> onBackPressed());
            tvTitle.setText(getString(R.string.screen_add_bank_details));
            llRight.setVisibility(View.GONE);
        });
    }

    @OnClick(R.id.btn_add_bank)
    void onAddBankClick() {
        if (validateData()) {
            if (CommonUtils.isConnected()) {
                addBankDetails();
            } else {
                CommonUtils.showNoInternetDialog(this);
            }
        }
    }

    @OnClick(R.id.btn_cancel)
    void onBtnCancelClick() {
        finish();
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, so each click marks at
     * most one field. A field holding only spaces passes, because the text is not trimmed.
     */
    private boolean validateData() {
        if (etAccountNo.getText().toString().equals("")) {
            etAccountNo.setError(getString(R.string.screen_invalid_account_no));
            return false;
        } else if (etIfscCode.getText().toString().equals("")) {
            etIfscCode.setError(getString(R.string.screen_invalid_ifsc_code));
            return false;
        } else if (etBankName.getText().toString().equals("")) {
            etBankName.setError(getString(R.string.screen_invalid_bank_name));
            return false;
        } else if (etAccountHolderName.getText().toString().equals("")) {
            etAccountHolderName.setError(getString(R.string.screen_invalid_account_holder_name));
            return false;
        }
        return true;
    }

    private void addBankDetails() {
        // Both the success callback and the error callback dismiss this dialog, so it closes once
        // the request ends either way.
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject params = new JSONObject();
        try {
            // userid comes from the stored login in mPrefManager, and the other four values are
            // the field texts exactly as typed.
            params.put("userid", mPrefManager.getUserId());
            params.put("account_no", etAccountNo.getText().toString());
            params.put("ifsc_code", etIfscCode.getText().toString());
            params.put("bank_name", etBankName.getText().toString());
            params.put("account_holder_name", etAccountHolderName.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://games-api.example/api/".concat("add_bank_details.php"),
                params,
                response -> {
                    dismissProgressDialog();
                    try {
                        // msg is read before code, so a reply without msg throws here, and the
                        // screen stays open even if code is 200.
                        Toast.makeText(mActivity, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        if (response.getInt("code") == 200)
                            finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // On a network or server error only a log line is written; no toast is shown and the
            // form keeps its input for another try.
            dismissProgressDialog();
            Log.e(TAG, error.toString());
        });
        // 15 s timeout with one retry; with the default backoff multiplier of 1, the retry waits
        // up to 15000 + 15000 × 1 = 30000 ms.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }
}
