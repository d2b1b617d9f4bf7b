/*
 * Opens the top-deposits and top-withdrawals screens under Robolectric after the demo login, and
 * checks each list's row count and the text shown on screen.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.mbgames.ui.activities.TopFiveDepositsActivity;
import com.mb.mbgames.ui.activities.TopFiveWithdrawalsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopFiveActivitiesTest {

    private static String rows(Class<? extends Activity> screen, int list) {
        Activity opened = Robolectric.buildActivity(screen).setup().get();
        RecyclerView rows = opened.findViewById(list);
        AppRun.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        // The count comes first on its own line, followed by the screen's visible texts; for
        // deposits that is 10, then the title, then name, days ago and amount for each row.
        return rows.getAdapter().getItemCount() + "\n" + AppRun.visibleTexts(opened.getWindow().getDecorView());
    }

    @Test
    public void lastTenDepositsAndWithdrawalsShowTheLatestOfEach() throws Exception {
        AppRun.loggedInAsDemo();
        // name, days ago, amount: the newest first
        String deposits = rows(TopFiveDepositsActivity.class, R.id.rv_top_five_deposits);
        // startsWith checks only the first four rows, while the leading 10 still fixes the
        // adapter's full count.
        assertTrue(deposits, deposits.startsWith("10\nLast 10 Deposits\ndemo\n2\n1200\ndemo\n3\n1100\ndemo\n4\n1000\ndemo\n6\n800\n"));
        // An exact match: the adapter holds just 2 withdrawals, fewer than the title's 10.
        assertEquals("2\nLast 10 Withdrawals\ndemo\n8\n600\nasha\n14\n480\n",
                rows(TopFiveWithdrawalsActivity.class, R.id.rv_top_five_withdrawals));
    }
}
