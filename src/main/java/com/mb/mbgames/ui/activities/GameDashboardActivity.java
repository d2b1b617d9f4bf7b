/*
 * Dashboard for a single game, where each button opens one betting mode. The game info either
 * arrives serialized in the intent's bundle or is fetched from the server by the game_id extra,
 * and the toolbar title shows the game's name when it is known. Every button handler packs the
 * same matkaGameInfo into a bundle under "game_info" and starts a mode screen. Some handlers also
 * pass a game_type extra. On the fetch path, a failed request or a bad reply closes the screen.
 */
package com.mb.mbgames.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.model.MatkaGameInfo;
import com.mb.mbgames.ui.BaseAppCompactActivity;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDashboardActivity extends BaseAppCompactActivity {

    /**
     * Assigned in the setUpToolbar callback; the fetch response writes the fetched name into it.
     */
    private TextView toolbarTitle;
    private String TAG = GameDashboardActivity.class.getSimpleName();
    /**
     * The object every mode screen receives. It is null if the bundle held no "game_info" entry.
     */
    MatkaGameInfo matkaGameInfo;
    /**
     * Set only on the fetch path, when the intent has no "bundle" extra.
     */
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_dashboard);
        ButterKnife.bind(this);
        Intent i = getIntent();
        if (i.hasExtra("bundle")){
            Bundle bundle = i.getBundleExtra("bundle");
            // Throws NullPointerException if the "bundle" extra exists but does not hold a Bundle.
            Objects.requireNonNull(bundle);
            matkaGameInfo = (MatkaGameInfo) bundle.getSerializable("game_info");
        }else{
            gameId = i.getStringExtra("game_id");
            getMatkaGameInfo(gameId);
        }
        setUpToolbar((backButton, toolbarTitle, llRight, tvWalletBalance) -> {
            this.toolbarTitle = toolbarTitle;
            llRight.setVisibility(View.GONE);
            // On the game_id path matkaGameInfo is already a new, empty object here, so the fallback
            // title shows until the response fills in the name.
            if (matkaGameInfo != null && matkaGameInfo.getName() != null){
                toolbarTitle.setText(String.format("%s %s", matkaGameInfo.getName(), getString(R.string.dashboard)));
            }else{
                toolbarTitle.setText(getString(R.string.kuber_starline_dashboard));
            }
            backButton.setOnClickListener(view -> onBackPressed());
        });
    }

    private void getMatkaGameInfo(String gameId) {
        showProgressDialog();
        // The object is created before the request is sent. A mode button tapped before the
        // response arrives therefore passes an object whose fields are still unset, not null.
        matkaGameInfo = new MatkaGameInfo();
        RequestQueue requestQueue = App.getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://games-api.example/api/"
                .concat("parent_game_details.php" +"?game_id="+gameId),
                null, response -> {
            dismissProgressDialog();
            Log.d(TAG, response.toString());
            try {
                // Each record overwrites the same object, so the last record wins. With two
                // records, the fields and the title come from the second one.
                JSONArray arr = response.getJSONArray("records");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject gameInfo = arr.getJSONObject(i);
                    matkaGameInfo.setId(gameInfo.getString("id"));
                    matkaGameInfo.setName(gameInfo.getString("name"));
                    matkaGameInfo.setOpen_time(gameInfo.getString("open_time"));
                    matkaGameInfo.setClose_time(gameInfo.getString("close_time"));
                    matkaGameInfo.setResult_open_time(gameInfo.getString("result_open_time"));
                    matkaGameInfo.setResult_close_time(gameInfo.getString("result_close_time"));
                    matkaGameInfo.setResult(gameInfo.getString("result"));
                    matkaGameInfo.setMsg(gameInfo.getString("msg"));
                    matkaGameInfo.setDefault_bidding_date(gameInfo.getString("default_bidding_date"));
                    matkaGameInfo.setDefault_bidding_game(gameInfo.getString("default_bidding_game"));
                    matkaGameInfo.setStatus(gameInfo.getString("status"));
                    // The title is updated inside the loop, once for each record.
                    toolbarTitle.setText(String.format("%s %s", matkaGameInfo.getName(), getString(R.string.dashboard)));

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that lacks records, or a record missing any of these keys, closes the
                // screen. Fields set before the failing key remain on the object.
                finish();
            }
        }, error -> {
            dismissProgressDialog();
            Log.d(TAG, error.toString());
            // Without the game info no mode screen can open, so the screen closes.
            finish();
        });
        // 15 second timeout and one retry, set before the request is queued.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000 , 1 , 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * This handler and the next four all open BettingDashboardActivity and differ only in
     * game_type: SINGLE, JODI, SINGLE_PATTI, DOUBLE_PATTI or TRIPLE_PATTI.
     */
    @OnClick(R.id.btn_single_ank)
    void onSingleAnkClick(){
        Intent i = new Intent(mActivity, BettingDashboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        i.putExtra("game_type", "SINGLE");
        startActivityOnTop(i, false);
    }

    @OnClick(R.id.btn_jodi)
    void onJodiClick(){
        Intent i = new Intent(mActivity, BettingDashboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        i.putExtra("game_type", "JODI");
        startActivityOnTop(i, false);
    }

    @OnClick(R.id.btn_single_patti)
    void onSinglePattiClick(){
        Intent i = new Intent(mActivity, BettingDashboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        i.putExtra("game_type", "SINGLE_PATTI");
        startActivityOnTop(i, false);
    }

    @OnClick(R.id.btn_double_patti)
    void onSingleDoublePatti(){
        Intent i = new Intent(mActivity, BettingDashboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        i.putExtra("game_type", "DOUBLE_PATTI");
        startActivityOnTop(i, false);
    }

    @OnClick(R.id.btn_triple_patti)
    void onSingleTriplePatti(){
        Intent i = new Intent(mActivity, BettingDashboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        i.putExtra("game_type", "TRIPLE_PATTI");
        startActivityOnTop(i, false);
    }

    /**
     * Both sangam buttons open SangamActivity, with game_type HALF_SANGAM or FULL_SANGAM.
     */
    @OnClick(R.id.btn_half_sangam)
    void onHalfSangamClick(){
        Intent i = new Intent(mActivity, SangamActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        i.putExtra("game_type", "HALF_SANGAM");
        startActivityOnTop(i, false);
    }

    @OnClick(R.id.btn_full_sangam)
    void onFullSangamClick(){
        Intent i = new Intent(mActivity, SangamActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        i.putExtra("game_type", "FULL_SANGAM");
        startActivityOnTop(i, false);
    }

    /**
     * From here on, each handler opens its own activity and passes only the game info, with no
     * game_type extra.
     */
    @OnClick(R.id.btn_red_bracket)
    void onRedBracketClick(){
        Intent i = new Intent(mActivity, RedBracketActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        startActivityOnTop(i, false);
    }

    @OnClick(R.id.btn_even_odd)
    void onEvenOddClick(){
        Intent i = new Intent(mActivity, EvenOddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        startActivityOnTop(i, false);
    }

    @OnClick(R.id.btn_sp_dp_tp)
    void onSPDPTPClick(){
        Intent i = new Intent(mActivity, SPDPTPActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        startActivityOnTop(i, false);
    }

    @OnClick(R.id.btn_group_jodi)
    void onGroupJodiClick(){
        Intent i = new Intent(mActivity, GroupJodiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        startActivityOnTop(i, false);
    }

    @OnClick(R.id.btn_two_digit_panel)
    void onTwoDigitPanelClick(){
        Intent i = new Intent(mActivity, TwoDigitPanelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        startActivityOnTop(i, false);
    }

    @OnClick(R.id.btn_panel_group)
    void onPanelGroupClick(){
        Intent i = new Intent(mActivity, PanelGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        startActivityOnTop(i, false);
    }

    @OnClick(R.id.btn_sp_motor)
    void onSPMotorClick(){
        Intent i = new Intent(mActivity, SPMotorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        startActivityOnTop(i, false);
    }

    /**
     * Like the handlers before it, this one sends whatever matkaGameInfo holds at the moment of
     * the tap.
     */
    @OnClick(R.id.btn_dp_motor)
    void onDPMotorClick(){
        Intent i = new Intent(mActivity, DPMotorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", matkaGameInfo);
        i.putExtra("bundle", bundle);
        startActivityOnTop(i, false);

    }
}
