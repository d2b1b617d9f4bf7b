/*
 * Subclasses override getGameType, or readGameInfo for a different game model, and ButterKnife
 * wires views and clicks through a _ViewBinding class. onCreate first fixes gameType and reads the
 * game's id, name, default session and date. It then fills the toolbar, date, session and list in
 * that order, so the first display already shows those defaults. Added bids collect in
 * biddingInfoArrayList, which the adapter shows and its remove callback edits. Submit sends them
 * all in one request together with the shared date and session, and only a code 200 reply clears
 * them.
 */
package com.mb.mbgames.ui.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.adapters.AdapterBiddings;
import com.mb.mbgames.model.BiddingInfo;
import com.mb.mbgames.model.MatkaGameInfo;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.mb.mbgames.utils.AppConstants;
import com.mb.mbgames.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bid form every betting screen shares: date, session, digit and points, a list of added bids
 * and submit to place_bid.php. Subclasses only name their game type.
 */
public class BettingDashboardActivity extends BaseAppCompactActivity {

    private String TAG = BettingDashboardActivity.class.getSimpleName();
    TextView tvBettingDate;
    TextView tvGameType;
    AppCompatAutoCompleteTextView etDigits;
    AppCompatAutoCompleteTextView etJodiDigit;
    EditText etPoints;
    RecyclerView rvBiddings;
    TextView tv_no_betting;
    Button btnSubmitBid;

    String gameId;
    String gameName;
    String gameType;
    /**
     * Starts on the open session; readGameInfo may switch it to close, and the session dialog can
     * change it later.
     */
    String session = AppConstants.OPEN;
    /**
     * Today until readGameInfo or the date picker changes it; only its date part is shown or sent.
     */
    Calendar bettingDate = Calendar.getInstance();
    /**
     * The adapter holds this same list, so edits made here appear after notifyDataSetChanged.
     */
    ArrayList<BiddingInfo> biddingInfoArrayList = new ArrayList<>();
    AdapterBiddings adapterBiddings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_dashboard);
        ButterKnife.bind(this);
        Intent i = getIntent();
        // An explicit game_type extra wins over the subclass default; SangamActivity relies on
        // this, since it does not override getGameType.
        gameType = i.hasExtra(AppConstants.GAME_TYPE) ? i.getStringExtra(AppConstants.GAME_TYPE) : getGameType();
        readGameInfo(i.getBundleExtra(AppConstants.BUNDLE));

        // GroupJodiActivity_ViewBinding binds et_jodi_digit in place of et_digits and no session.
        if (etJodiDigit != null) {
            findViewById(R.id.et_digits).setVisibility(View.GONE);
            findViewById(R.id.btn_select_game_type).setVisibility(View.GONE);
            etJodiDigit.setVisibility(View.VISIBLE);
            // From here on etDigits is the jodi field, so adding, validating and clearing digits
            // all act on it.
            etDigits = etJodiDigit;
        }

        setUpToolbar((backButton, toolbarTitle, rightView, tvBalance) -> {
            rightView.setVisibility(View.GONE);
            // Underscores become spaces: a game named X with type SP_MOTOR gives the title "X SP
            // MOTOR".
            toolbarTitle.setText(String.format("%s %s", gameName, gameType.replace("_", " ")));
            backButton.setOnClickListener(view -> onBackPressed());
        });

        // Runs after readGameInfo so the screen opens on the game's default date and session.
        showBettingDate();
        showSession();
        // Removal callback: drops the bid at the tapped adapter position, then refreshes the list
        // and the empty label.
        adapterBiddings = new AdapterBiddings(biddingInfoArrayList, position -> {
            biddingInfoArrayList.remove(position);
            showBiddings();
        });
        rvBiddings.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        rvBiddings.setAdapter(adapterBiddings);
        showBiddings();
    }

    /**
     * The game type of a screen whose caller passes no game_type extra.
     */
    String getGameType() {
        return AppConstants.SINGLE;
    }

    /**
     * Reads the MatkaGameInfo in the "bundle" extra; default_bidding_date is yyyy-MM-dd and a
     * default_bidding_game of "close" starts on the close session.
     */
    void readGameInfo(Bundle bundle) {
        MatkaGameInfo matkaGameInfo = (MatkaGameInfo) bundle.getSerializable(AppConstants.GAME_INFO);
        gameId = matkaGameInfo.getId();
        gameName = matkaGameInfo.getName();
        // The constant is on the left, so a null default_bidding_game keeps OPEN; any value other
        // than close, in any case, also keeps it.
        if (AppConstants.CLOSE.equalsIgnoreCase(matkaGameInfo.getDefault_bidding_game()))
            session = AppConstants.CLOSE;
        try {
            // A null or unparseable date leaves bettingDate at today, because setTime runs only
            // after a successful parse.
            if (matkaGameInfo.getDefault_bidding_date() != null)
                bettingDate.setTime(new SimpleDateFormat(AppConstants.DATE_PATTERN_FORMAT, Locale.US).parse(matkaGameInfo.getDefault_bidding_date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showBettingDate() {
        // The display uses DATE_PATTERN, while the request and the parsed default use
        // DATE_PATTERN_FORMAT, so the shown and sent forms can differ.
        tvBettingDate.setText(new SimpleDateFormat(AppConstants.DATE_PATTERN, Locale.US).format(bettingDate.getTime()));
    }

    private void showSession() {
        // Skipped when the bound layout has no session text view.
        if (tvGameType != null)
            tvGameType.setText(getString(AppConstants.OPEN.equals(session) ? R.string.betting_open : R.string.betting_close));
    }

    private void showBiddings() {
        adapterBiddings.notifyDataSetChanged();
        tv_no_betting.setVisibility(biddingInfoArrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void onSelectGameDate() {
        // Calendar months and DatePickerDialog months share the same 0-based numbering, so month
        // passes through with no +1 or -1.
        new DatePickerDialog(mActivity, (view, year, month, dayOfMonth) -> {
            bettingDate.set(year, month, dayOfMonth);
            showBettingDate();
        }, bettingDate.get(Calendar.YEAR), bettingDate.get(Calendar.MONTH), bettingDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    void onSelectGameTypeClick() {
        // Index 0 is open and 1 is close; the mapping in the listener depends on this order.
        String[] sessions = {getString(R.string.betting_open), getString(R.string.betting_close)};
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.betting_session)
                .setItems(sessions, (dialog, which) -> {
                    session = which == 0 ? AppConstants.OPEN : AppConstants.CLOSE;
                    showSession();
                })
                .show();
    }

    void onAddBiddingClick() {
        // Both inputs are trimmed, so surrounding spaces neither fail the checks nor reach the
        // bid.
        String digit = etDigits.getText().toString().trim();
        String points = etPoints.getText().toString().trim();
        if (digit.isEmpty()) {
            etDigits.setError(getString(R.string.betting_enter_digit));
            return;
        }
        // Empty points fail before any parsing; otherwise the points must be an int at or above
        // MINIMUM_POINTS. Inputs are cleared only after a bid is added, so a rejected entry stays
        // for editing.
        if (points.isEmpty() || Integer.parseInt(points) < AppConstants.MINIMUM_POINTS) {
            etPoints.setError(getString(R.string.betting_minimum_points, AppConstants.MINIMUM_POINTS));
            return;
        }
        // Each bid records the screen's gameType; digits are stored as typed, and their length is
        // not checked.
        biddingInfoArrayList.add(new BiddingInfo(digit, points, gameType));
        showBiddings();
        etDigits.setText("");
        etPoints.setText("");
    }

    void onSubmitBidClick() {
        showProgressDialog();
        RequestQueue requestQueue = App.getRequestQueue();
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", mPrefManager.getUserId());
            params.put("game_id", gameId);
            params.put("game_type", gameType);
            params.put("session", session);
            // Uses the same DATE_PATTERN_FORMAT that readGameInfo parses, so an unchanged default
            // date is sent back in the form it arrived.
            params.put("date", new SimpleDateFormat(AppConstants.DATE_PATTERN_FORMAT, Locale.US).format(bettingDate.getTime()));
            JSONArray bids = new JSONArray();
            // Every listed bid goes into one request; an empty list still posts, with an empty
            // bids array.
            for (BiddingInfo biddingInfo : biddingInfoArrayList) {
                JSONObject bid = new JSONObject();
                bid.put("digit", biddingInfo.getBiddingDigit());
                // This parse cannot fail, because onAddBiddingClick already parsed each points
                // string before adding it.
                bid.put("points", Integer.parseInt(biddingInfo.getBiddingPoints()));
                bids.put(bid);
            }
            params.put("bids", bids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/".concat("place_bid.php"), params,
                response -> {
                    dismissProgressDialog();
                    Log.d(TAG, response.toString());
                    try {
                        // code 403: betting is closed for this game, session or date.
                        if (response.getInt("code") == 403) {
                            CommonUtils.showBiddingClosedDialog(mActivity);
                            return;
                        }
                        // Only code 200 clears the list; any other code other than 403 keeps the
                        // bids so they can be sent again, and msg is toasted in both cases.
                        if (response.getInt("code") == 200) {
                            biddingInfoArrayList.clear();
                            showBiddings();
                        }
                        App.showToast(response.getString("msg"), Toast.LENGTH_SHORT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // On a network or server error the bids stay listed, and only a log line is written.
            dismissProgressDialog();
            Log.e(TAG, error.toString());
        });
        // No retry: a resent request would place the same bids twice.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }
}
