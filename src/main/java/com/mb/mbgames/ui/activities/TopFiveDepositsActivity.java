/*
 * Loads the current user's recent deposits once, when the screen is created, and lists them
 * vertically. The GET request carries the user id from preferences as a "user_id" query parameter.
 * Each element of the response's "records" array becomes one row with its username, amount and
 * open days. The toolbar hides its right section and shows a fixed title.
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
import com.mb.mbgames.adapters.AdapterTopFiveDeposits;
import com.mb.mbgames.model.TopFiveDeposits;
import com.mb.mbgames.ui.BaseAppCompactActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopFiveDepositsActivity extends BaseAppCompactActivity {
    private String TAG = TopFiveDepositsActivity.class.getSimpleName();
    @BindView(R.id.rv_top_five_deposits)
    RecyclerView rvTopFiveDeposits;

    /**
     * Shared by reference with the adapter, so rows are appended here and then announced with
     * notifyDataSetChanged.
     */
    ArrayList<TopFiveDeposits> topFiveDepositsArrayList;
    AdapterTopFiveDeposits adapterTopFiveDeposits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_five_deposits);
        ButterKnife.bind(this);
        setUpToolbar((backButton, textVieTitle, llRight, tvBalance) -> {
            llRight.setVisibility(View.GONE);
            textVieTitle.setText("Last 10 Deposits");
            backButton.setOnClickListener(v -> onBackPressed());
        });

        topFiveDepositsArrayList = new ArrayList<>();
        adapterTopFiveDeposits = new AdapterTopFiveDeposits(mActivity, topFiveDepositsArrayList);
        rvTopFiveDeposits.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvTopFiveDeposits.setAdapter(adapterTopFiveDeposits);
        // Called only from onCreate, so the list is filled once per activity instance and never
        // cleared; returning to the screen does not reload it.
        getTopFiveDeposits();
    }

    private void getTopFiveDeposits() {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, "https://games-api.example/api/".concat("last_5_deposit.php" + "?user_id=" + mPrefManager.getUserId()),
                null, response -> {
            dismissProgressDialog();
            Log.d(TAG, response.toString());
            try {
                // A missing "records" key, or a missing field in any record, throws and skips the
                // notify, so rows appended before the failure stay hidden until the next notify.
                JSONArray jsonArray = response.getJSONArray("records");
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    TopFiveDeposits topFiveDeposits = new TopFiveDeposits();

                    topFiveDeposits.setUserName(jsonObject.getString("username"));
                    topFiveDeposits.setDepositAmount(jsonObject.getString("amount"));
                    topFiveDeposits.setOpenDays(jsonObject.getString("open_days"));
                    // The amount and open days stay as the server's strings, unparsed.
                    topFiveDepositsArrayList.add(topFiveDeposits);
                }

                adapterTopFiveDeposits.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Errors are only logged at debug level and the list stays empty.
            dismissProgressDialog();
            Log.d(TAG, error.toString());
        });
        // 15000 ms timeout with one retry; the multiplier of 1.0 doubles the retry timeout to
        // 30000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1,
                1.0f));
        requestQueue.add(request);
    }
}
