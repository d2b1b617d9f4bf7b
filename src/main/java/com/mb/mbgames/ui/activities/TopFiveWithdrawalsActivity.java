/*
 * Loads the current user's recent withdrawals once, when the screen is created, and shows them in
 * a vertical list. The request is a POST with no body; the user id from preferences is sent only
 * as the "user_id" query parameter. Each element of the response's "records" array becomes a row
 * with its username, amount and open days. The toolbar hides its right section and shows a fixed
 * title.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.adapters.AdapterTopFiveWithdrawals;
import com.mb.mbgames.model.TopFiveWithdrawals;
import com.mb.mbgames.ui.BaseAppCompactActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopFiveWithdrawalsActivity extends BaseAppCompactActivity {
    private String TAG = TopFiveWithdrawalsActivity.class.getSimpleName();
    @BindView(R.id.rv_top_five_withdrawals)
    RecyclerView rvTopFiveWithdrawals;

    /**
     * The adapter holds this same instance; rows must be appended here and then announced with
     * notifyDataSetChanged.
     */
    ArrayList<TopFiveWithdrawals> topFiveWithdrawalsArrayList;
    AdapterTopFiveWithdrawals adapterTopFiveWithdrawals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_five_withdrawals);
        ButterKnife.bind(this);
        setUpToolbar((backButton, textVieTitle, llRight, tvBalance) -> {
            llRight.setVisibility(View.GONE);
            textVieTitle.setText("Last 10 Withdrawals");
            backButton.setOnClickListener(v -> onBackPressed());
        });


        topFiveWithdrawalsArrayList = new ArrayList<>();
        adapterTopFiveWithdrawals = new AdapterTopFiveWithdrawals(mActivity, topFiveWithdrawalsArrayList);
        rvTopFiveWithdrawals.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvTopFiveWithdrawals.setAdapter(adapterTopFiveWithdrawals);
        // Runs only from onCreate, so the data is fetched once per instance and the list never
        // needs clearing.
        getTopFiveWithdrawal();
    }

    private void getTopFiveWithdrawal() {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, "https://games-api.example/api/".concat("last_5_withdrawal.php" + "?user_id=" + mPrefManager.getUserId()),
                null, response -> {
            dismissProgressDialog();
            Log.d(TAG, response.toString());
            try {
                // A missing "records" key or record field throws, ending the loop and skipping the
                // notify for any rows already added.
                JSONArray jsonArray = response.getJSONArray("records");
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    TopFiveWithdrawals topFiveWithdrawals = new TopFiveWithdrawals();

                    topFiveWithdrawals.setUserName(jsonObject.getString("username"));
                    topFiveWithdrawals.setWithdrawalAmount(jsonObject.getString("amount"));
                    topFiveWithdrawals.setOpenDays(jsonObject.getString("open_days"));
                    // The amount and open days stay as raw strings from the server.
                    topFiveWithdrawalsArrayList.add(topFiveWithdrawals);
                }

                adapterTopFiveWithdrawals.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // A failure is only logged, and the list stays empty with no retry beyond the policy
            // below.
            dismissProgressDialog();
            Log.d(TAG, error.toString());
        });
        // 15000 ms first timeout and one retry at 30000 ms, because the 1.0 multiplier adds the
        // current timeout to itself.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1,
                1.0f));
        requestQueue.add(request);
    }
}
