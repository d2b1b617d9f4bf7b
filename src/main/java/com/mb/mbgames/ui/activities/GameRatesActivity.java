/*
 * Shows the payout rates of the main, starline and jackpot game groups, fetched again each time
 * the screen resumes. onCreate sets the layout, binds the fourteen text views through ButterKnife
 * and sets up the toolbar. onResume either starts the fetch or shows a no-internet dialog.
 * getAllGameRates sends one GET through the app-wide Volley queue while a progress dialog is
 * shown. The success callback walks each of the three JSON arrays, matches each entry's game name
 * to a text view and copies its rate string into it.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameRatesActivity extends BaseAppCompactActivity {
    /**
     * Log tag used for network errors.
     */
    String TAG = GameRatesActivity.class.getSimpleName();

    /**
     * These fields are filled when ButterKnife.bind runs and set to null on unbind, so they are
     * usable only between those calls.
     */
    @BindView(R.id.tv_single_digit_price)
    TextView tvSingleDigitPrice;
    @BindView(R.id.tv_jodi_digit_price)
    TextView tvJodiDigitPrice;
    @BindView(R.id.tv_single_panna_price)
    TextView tvSinglePannaPrice;
    @BindView(R.id.tv_double_panna_price)
    TextView tvDoublePannaPrice;
    @BindView(R.id.tv_triple_panna_price)
    TextView tvTriplePannaPrice;
    @BindView(R.id.tv_half_sangam_price)
    TextView tvHalfSangamPrice;
    @BindView(R.id.tv_full_sangam_price)
    TextView tvFullSangamPrice;
    @BindView(R.id.tv_starline_single_digit_price)
    TextView tvStarlineSingleDigitPrice;
    @BindView(R.id.tv_starline_single_panna_price)
    TextView tvStarlineSinglePannaPrice;
    @BindView(R.id.tv_starline_double_panna_price)
    TextView tvStarlineDoublePannaPrice;
    @BindView(R.id.tv_starline_triple_panna_price)
    TextView tvStarlineTriplePannaPrice;
    @BindView(R.id.tv_jackpot_open_price)
    TextView tvJackpotOpenPrice;
    @BindView(R.id.tv_jackpot_close_price)
    TextView tvJackpotClosePrice;
    @BindView(R.id.tv_jackpot_jodi_price)
    TextView tvJackpotJodiPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_rates_layout);
        // Must follow setContentView, because binding looks the text views up in the window's
        // content and throws if any is missing.
        ButterKnife.bind(this);
        // The lambda receives the toolbar's views. Here llRight is hidden and tvWalletBalance is
        // not used.
        setUpToolbar((backImageView, title, llRight, tvWalletBalance) -> {
            backImageView.setOnClickListener(v -> onBackPressed());
            title.setText(getString(R.string.game_rates));
            llRight.setVisibility(View.GONE);
        });
    }

    /**
     * Each return to this screen starts a new request. When offline nothing is fetched, and the
     * views keep whatever text they already had.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CommonUtils.isConnected()) {
            getAllGameRates();
        } else {
            CommonUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Both callbacks dismiss the progress dialog first, so it closes on success and on error.
     * Volley delivers responses on the main thread, so the text views can be set directly.
     */
    private void getAllGameRates() {
        RequestQueue requestQueue = App.getRequestQueue();
        showProgressDialog();
        String URL = "https://rates-server.example/api/".concat("game_rates.php?type=all");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, response -> {
            dismissProgressDialog();
            try {
                // All three arrays are read before any view is updated. If any of the keys is
                // missing, getJSONArray throws, the catch swallows it and no rate is shown at all.
                JSONArray main = response.getJSONArray("main");
                JSONArray starline = response.getJSONArray("starline");
                JSONArray jackpot = response.getJSONArray("jackpot");

                // Entries are matched by exact game name. Names not listed are skipped, and a
                // repeated name overwrites the earlier rate. For example,
                // {"game":"Jodi","rate":"95"} in main sets tvJodiDigitPrice to 95. An entry
                // missing its game or rate key throws, which stops the remaining loops and leaves
                // later views unchanged.
                for (int i = 0; i < main.length(); i++) {
                    JSONObject gameObject = main.getJSONObject(i);
                    String gameName = gameObject.getString("game");
                    switch (gameName) {
                        case "Single":
                            tvSingleDigitPrice.setText(gameObject.getString("rate"));
                            break;
                        case "Jodi":
                            tvJodiDigitPrice.setText(gameObject.getString("rate"));
                            break;
                        case "Single Patti":
                            tvSinglePannaPrice.setText(gameObject.getString("rate"));
                            break;
                        case "Double Patti":
                            tvDoublePannaPrice.setText(gameObject.getString("rate"));
                            break;
                        case "Triple Patti":
                            tvTriplePannaPrice.setText(gameObject.getString("rate"));
                            break;
                        case "Half Sangam":
                            tvHalfSangamPrice.setText(gameObject.getString("rate"));
                            break;
                        case "Full Sangam":
                            tvFullSangamPrice.setText(gameObject.getString("rate"));
                            break;
                    }
                }

                // Starline has no jodi or sangam entries. Names shared with main map to the
                // starline views here, so "Single" in this array does not touch
                // tvSingleDigitPrice.
                for (int i = 0; i < starline.length(); i++) {
                    JSONObject gameObject = starline.getJSONObject(i);
                    String gameName = gameObject.getString("game");
                    switch (gameName) {
                        case "Single":
                            tvStarlineSingleDigitPrice.setText(gameObject.getString("rate"));
                            break;
                        case "Single Patti":
                            tvStarlineSinglePannaPrice.setText(gameObject.getString("rate"));
                            break;
                        case "Double Patti":
                            tvStarlineDoublePannaPrice.setText(gameObject.getString("rate"));
                            break;
                        case "Triple Patti":
                            tvStarlineTriplePannaPrice.setText(gameObject.getString("rate"));
                            break;
                    }
                }

                // Jackpot uses the names Open, Close and Jodi. "Jodi" here updates only
                // tvJackpotJodiPrice.
                for (int i = 0; i < jackpot.length(); i++) {
                    JSONObject gameObject = jackpot.getJSONObject(i);
                    String gameName = gameObject.getString("game");
                    switch (gameName) {
                        case "Open":
                            tvJackpotOpenPrice.setText(gameObject.getString("rate"));
                            break;
                        case "Close":
                            tvJackpotClosePrice.setText(gameObject.getString("rate"));
                            break;
                        case "Jodi":
                            tvJackpotJodiPrice.setText(gameObject.getString("rate"));
                            break;
                    }
                }

            } catch (Exception e) {
                // Parse failures are only printed. The screen keeps its previous text and the user
                // sees no error.
                e.printStackTrace();
            }

        }, error -> {
            // On a network failure, or a timeout after the retries run out, only a log entry is
            // written and the views are not cleared.
            dismissProgressDialog();
            Log.e(TAG, error.toString());
        });

        // The retry policy is set before the request is queued, since a dispatcher thread may send
        // it at once.
        // 15000 ms is the timeout for the first attempt. DefaultRetryPolicy grows it by the
        // backoff multiplier on each retry, up to DEFAULT_MAX_RETRIES retries.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }
}
