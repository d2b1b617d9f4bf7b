/*
 * Shows the starline games from the server in a two-column grid and then loads the user's wallet
 * balance into the toolbar. onResume and swipe-to-refresh both call getStarlineGames, which
 * empties the shared list, fetches the games and, on success, chains getUserDetails for the
 * balance. The adapter holds the same list instance, so the list is always cleared and refilled in
 * place, followed by a notifyDataSetChanged call. Tapping a game's play button opens
 * StarlineGameDashboardActivity with that game in a bundle, and the history link opens
 * ResultHistoryActivity.
 */
package com.mb.mbgames.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.adapters.AdapterStarlineGames;
import com.mb.mbgames.model.StarlineGameInfo;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarlineDashboardActivity extends BaseAppCompactActivity implements AdapterStarlineGames.StarlineButtonPlayClick
        , SwipeRefreshLayout.OnRefreshListener {
    private String TAG = StarlineDashboardActivity.class.getSimpleName();
    @BindView(R.id.rv_starline_games)
    RecyclerView rvStarlineGames;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    AdapterStarlineGames adapterStarlineGames;
    /**
     * The adapter is built with this exact instance, so it must be mutated in place, never
     * reassigned, and every change must be followed by a notify call.
     */
    ArrayList<StarlineGameInfo> starlineGameInfoArrayList;
    /**
     * Set from the toolbar callback in onCreate; getUserDetails writes the fetched balance into
     * it.
     */
    TextView tvWalletBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starline_dashboard);
        // Must follow setContentView so the views exist; it fills the @BindView fields and wires
        // the history click to tvStarlineViewHistory.
        ButterKnife.bind(this);
        setUpToolbar(((backButton, textVieTitle, llRight, tvBalance) -> {
            backButton.setOnClickListener(view -> onBackPressed());
            this.tvWalletBalance = tvBalance;
            textVieTitle.setText(getString(R.string.starlinne_dashboard));
        }));

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorGray,
                R.color.colorRed);

        // The list is created before the adapter because the adapter is given this reference.
        starlineGameInfoArrayList = new ArrayList<>();
        adapterStarlineGames = new AdapterStarlineGames(mActivity, starlineGameInfoArrayList, this);
        rvStarlineGames.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rvStarlineGames.setAdapter(adapterStarlineGames);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including the first start, so the games and balance
        // are reloaded after coming back from a game screen.
        if (CommonUtils.isConnected()) {
            getStarlineGames();
        } else {
            CommonUtils.showNoInternetDialog(this);
        }
    }

    @OnClick(R.id.tv_starline_view_history)
    void tvStarlineViewHistory() {
        Intent intent = new Intent(mActivity, ResultHistoryActivity.class);
        // The receiving screen gets the starline history label string under "history_type".
        intent.putExtra("history_type", getString(R.string.starline_history));
        startActivityOnTop(intent, false);
    }

    private void getStarlineGames() {
        // Clearing before the request hides stale rows while loading, and stops the response,
        // which only appends, from duplicating earlier rows.
        starlineGameInfoArrayList.clear();
        adapterStarlineGames.notifyDataSetChanged();
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, "https://games-api.example/api/".concat("starline_games.php"),
                        null, response -> {
                    dismissProgressDialog();
                    JSONArray jsonArray;
                    try {
                        // A missing "records" key throws JSONException, which jumps to the catch,
                        // so the grid stays empty and no balance request is made.
                        jsonArray = response.getJSONArray("records");

                        for (int index = 0; index < jsonArray.length(); index++) {
                            StarlineGameInfo starlineGameInfo = new StarlineGameInfo();
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            // Each getString throws if its key is absent, ending the loop at that
                            // record and skipping both the notify and the balance fetch.
                            starlineGameInfo.setId(jsonObject.getString("id"));
                            starlineGameInfo.setName(jsonObject.getString("name"));
                            starlineGameInfo.setTime(jsonObject.getString("time"));
                            starlineGameInfo.setMsg(jsonObject.getString("msg"));
                            starlineGameInfo.setResult(jsonObject.getString("result"));
                            starlineGameInfo.setIs_betting_on(jsonObject.getString("is_betting_on"));
                            starlineGameInfoArrayList.add(starlineGameInfo);
                        }
                        adapterStarlineGames.notifyDataSetChanged();

                        // The balance is only requested after the games parse, and connectivity is
                        // checked again because the first request may have taken a while.
                        if (CommonUtils.isConnected()) {
                            getUserDetails();
                        } else {
                            CommonUtils.showNoInternetDialog(this);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            // On a network or HTTP error the grid stays empty, because it was cleared before
            // sending; the error is only logged.
            dismissProgressDialog();
            Log.i(TAG, error.toString());
        });
        // Volley policy: a 15000 ms timeout with one retry; with a multiplier of 1.0 the retry's
        // timeout grows to 15000 + 15000 × 1.0 = 30000 ms, so a request can take about 45 s in the
        // worst case.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1,
                1.0f));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Opens its own progress dialog, and its response handler closes it; the games request already
     * closed its own dialog before this call.
     */
    private void getUserDetails() {
        RequestQueue requestQueue = App.getRequestQueue();
        showProgressDialog();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, "https://games-api.example/api/".concat("profile_details.php" + "?userid=" + mPrefManager.getUserId()),
                        null, response -> {
                    dismissProgressDialog();
                    try {
                        // The raw "balance" string is shown unformatted; if the key is missing the
                        // exception is caught and the old text stays.
                        tvWalletBalance.setText(response.getString("balance"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            dismissProgressDialog();
            Log.e("Error", error.toString());
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1,
                1.0f));
        requestQueue.add(jsObjRequest);
    }

    @Override
    public void onStarlineButtonPlayClick(StarlineGameInfo starlineGameInfo) {
        Intent intent = new Intent(mActivity, StarlineGameDashboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", starlineGameInfo);
        intent.putExtra("bundle", bundle);
        startActivityOnTop(intent, false);
    }

    @Override
    public void onRefresh() {
        // The reload starts 2000 ms after the pull, and the refresh spinner is then hidden at
        // once, without waiting for the request; the progress dialog covers the rest.
        new Handler().postDelayed(() -> {
            if (CommonUtils.isConnected()) {
                getStarlineGames();
            } else {
                CommonUtils.showNoInternetDialog(this);
            }
            swipeRefreshLayout.setRefreshing(false);
        }, 2000);
    }
}
