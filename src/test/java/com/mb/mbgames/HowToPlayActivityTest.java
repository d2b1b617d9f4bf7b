/*
 * Opens the how-to-play screen and checks both the instructions text from the server and the
 * embedded video player. The test supplies the connectivity broadcast and the ready call of the
 * player's bridge itself. It then reads the last URL the player's WebView loaded to confirm that a
 * video load was issued.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mb.mbgames.ui.activities.HowToPlayActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HowToPlayActivityTest {

    @Test
    public void showsTheTextAndLoadsTheVideoOnceThePlayerIsReady() throws Exception {
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
        HowToPlayActivity screen = Robolectric.buildActivity(HowToPlayActivity.class).setup().get();
        TextView text = screen.findViewById(R.id.tv_custom_video_view);
        AppRun.idleUntil(() -> text.length() > 0);
        assertEquals("Add funds, pick a game, choose a type and session, enter digits and points, then submit.",
                text.getText().toString().trim());
        // a phone hands the sticky connectivity broadcast to the player, which then builds its page
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued main-looper work so the broadcast reaches the player before its WebView
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // the page in the player's WebView would call its bridge; here the test does
        WebView player = webView(screen.findViewById(R.id.youtube_player_view));
        ((YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        // String.valueOf turns a null URL into text, so the check simply fails and keeps waiting
        // until something has been loaded.
        AppRun.idleUntil(() -> String.valueOf(shadowOf(player).getLastLoadedUrl()).startsWith("javascript:loadVideo"));
        // Expects loadVideo to be called with the server's video id and a start time of 0 seconds.
        assertTrue(shadowOf(player).getLastLoadedUrl(), shadowOf(player).getLastLoadedUrl().startsWith("javascript:loadVideo('standinvid1', 0"));
    }

    /**
     * Searches the view tree depth-first and returns the first WebView, or null when there is
     * none. The loop condition also ends at once for a plain View that has no children.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }
}
