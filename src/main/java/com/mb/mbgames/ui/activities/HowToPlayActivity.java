/*
 * Shows instructions fetched from the server. One GET returns a YouTube video id and HTML text:
 * the text fills tvCustomVideoView, and the id is handed to the embedded player once it is ready.
 * The player view is added as a lifecycle observer so it follows the activity's lifecycle.
 */
package com.mb.mbgames.ui.activities;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.ui.BaseAppCompactActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.json.JSONException;

public class HowToPlayActivity extends BaseAppCompactActivity {
    @BindView(R.id.youtube_player_view)
    YouTubePlayerView ypwHowToPlay;
    @BindView(R.id.tv_custom_video_view)
    TextView tvCustomVideoView;
    private String TAG = HowToPlayActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.how_to_play_activity);
        ButterKnife.bind(this);
        setUpToolbar((ivBack, tvTitle, llRight, tvWalletBalance) -> {
            llRight.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.how_to_play));
            ivBack.setOnClickListener(v -> onBackPressed());

        });
        // The request is asynchronous, so its response is handled after onCreate returns, by which
        // time the player is already observing the lifecycle.
        getVideoViewData();
        getLifecycle().addObserver(ypwHowToPlay);

    }

    private void getVideoViewData() {
        RequestQueue requestQueue = App.getRequestQueue();
        showProgressDialog();
        String url = "https://games.example/api/".concat("how_to_play.php");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            Log.e(TAG, response.toString());
            dismissProgressDialog();
            // The id is read before the text, so a missing text key still leaves the id set. A
            // missing id key leaves videoId null, and playVideo is still called with it.
            String videoId = null;
            try {
                videoId = response.getString("how_to_play_video_url");
                // Html.fromHtml turns the server's markup into styled text for the view.
                tvCustomVideoView.setText(Html.fromHtml(response.getString("how_to_play_text")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            playVideo(videoId);
        }, error -> {
            Log.e(TAG, error.toString());
            dismissProgressDialog();
        });
        // The timeout is 15000 ms with one retry. With a backoff multiplier of 1.0, the retry's
        // timeout becomes 15000 + 15000 × 1.0 = 30000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    private void playVideo(String videoId) {
        // Each call adds another listener. Loading waits for onReady so the video is only
        // requested once the player has initialised, and the 0 starts playback from the beginning.
        ypwHowToPlay.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                youTubePlayer.loadVideo(videoId, 0);
            }
        });
    }
}
