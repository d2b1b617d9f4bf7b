/*
 * Opens the game rates screen against a freshly reset server. It checks that all fourteen price
 * fields show the server's values in a fixed order, and that the toolbar title is set.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mb.mbgames.ui.activities.GameRatesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameRatesActivityTest {

    @Test
    public void showsTheFourteenRatesOfTheServer() throws Exception {
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
        GameRatesActivity screen = Robolectric.buildActivity(GameRatesActivity.class).setup().get();
        // The jackpot jodi price is the last field in the list below, so its having text is taken
        // as the sign that the rates are filled. The null check covers the view not being found
        // yet.
        AppRun.idleUntil(() -> screen.findViewById(R.id.tv_jackpot_jodi_price) != null
                && ((TextView) screen.findViewById(R.id.tv_jackpot_jodi_price)).length() > 0);
        int[] ids = {R.id.tv_single_digit_price, R.id.tv_jodi_digit_price, R.id.tv_single_panna_price,
                R.id.tv_double_panna_price, R.id.tv_triple_panna_price, R.id.tv_half_sangam_price,
                R.id.tv_full_sangam_price, R.id.tv_starline_single_digit_price, R.id.tv_starline_single_panna_price,
                R.id.tv_starline_double_panna_price, R.id.tv_starline_triple_panna_price, R.id.tv_jackpot_open_price,
                R.id.tv_jackpot_close_price, R.id.tv_jackpot_jodi_price};
        // This array pairs with ids by index. For example, ids[1], the jodi digit price, must read
        // 10-950, and ids[6], the full sangam price, must read 10-100000.
        String[] rates = {"10-95", "10-950", "10-1500", "10-3000", "10-7000", "10-10000", "10-100000",
                "10-100", "10-1600", "10-3200", "10-10000", "10-95", "10-95", "10-950"};
        for (int i = 0; i < ids.length; i++)
            assertEquals(rates[i], AppRun.text(screen, ids[i]));
        assertEquals("Game Rates", AppRun.text(screen, R.id.tv_toolbar_title));
    }
}
