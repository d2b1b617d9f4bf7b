/*
 * Reads the starline game picked on the previous screen from the intent and offers four bet types.
 * Each button opens StarlineBettingDasboardActivity with the same nested game bundle plus a
 * "game_type" string. The toolbar hides its right section and shows the game's name followed by
 * the dashboard label.
 */
package com.mb.mbgames.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mb.mbgames.R;
import com.mb.mbgames.model.StarlineGameInfo;
import com.mb.mbgames.ui.BaseAppCompactActivity;

import java.util.Objects;

public class StarlineGameDashboardActivity extends BaseAppCompactActivity {
    /**
     * Stays null when the intent has no "bundle" extra; the buttons then pass a null "game_info"
     * on.
     */
    StarlineGameInfo starlineGameInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starline_game_dashboard);
        ButterKnife.bind(this);


        Intent intent = getIntent();
        if (intent.hasExtra("bundle")) {
            Bundle bundle = intent.getBundleExtra("bundle");
            // If "bundle" is present but not a Bundle or null, this throws here instead of later
            // at getSerializable.
            Objects.requireNonNull(bundle);
            // The cast throws ClassCastException if "game_info" holds some other Serializable
            // type.
            starlineGameInfo = (StarlineGameInfo) bundle.getSerializable("game_info");
        }
        setUpToolbar(((backButton, textVieTitle, llRight, tvBalance) -> {
            llRight.setVisibility(View.GONE);
            backButton.setOnClickListener(v -> onBackPressed());
            // Without a game the title keeps whatever the toolbar set by default.
            if (starlineGameInfo != null)
                textVieTitle.setText(String.format("%s %s", starlineGameInfo.getName(), getString(R.string.dashboard)));

        }));
    }

    @OnClick(R.id.btn_single_ank)
    void onSingleAnkClick() {
        Intent intent = new Intent(mActivity, StarlineBettingDasboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", starlineGameInfo);
        intent.putExtra("bundle", bundle);
        // The four click handlers differ only in this "game_type" value: SINGLE, SINGLE_PATTI,
        // DOUBLE_PATTI or TRIPLE_PATTI.
        intent.putExtra("game_type", "SINGLE");

        startActivityOnTop(intent, false);
    }

    @OnClick(R.id.btn_single_patti)
    void onSinglePattiClick() {
        Intent intent = new Intent(mActivity, StarlineBettingDasboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", starlineGameInfo);
        intent.putExtra("bundle", bundle);
        intent.putExtra("game_type", "SINGLE_PATTI");
        startActivityOnTop(intent, false);
    }

    @OnClick(R.id.btn_double_patti)
    void onSingleDoublePatti() {
        Intent intent = new Intent(mActivity, StarlineBettingDasboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", starlineGameInfo);
        intent.putExtra("bundle", bundle);
        intent.putExtra("game_type", "DOUBLE_PATTI");
        startActivityOnTop(intent, false);
    }

    @OnClick(R.id.btn_triple_patti)
    void onSingleTriplePatti() {
        Intent intent = new Intent(mActivity, StarlineBettingDasboardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_info", starlineGameInfo);
        intent.putExtra("bundle", bundle);
        intent.putExtra("game_type", "TRIPLE_PATTI");
        startActivityOnTop(intent, false);
    }
}
