/*
 * Drives the funds history screen under Robolectric against the server, with a session created for
 * a given user id before the activity is built. The first test expects the first load to fill the
 * list with ten entries, newest first. The second expects scrolling to the end to fetch one more
 * page of two entries and then fetch nothing more. The third expects a user with no funds records
 * to see the empty-state text instead of the list.
 */
package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.mbgames.ui.activities.FundsHistoryActivity;
import com.mb.mbgames.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FundsHistoryActivityTest {

    /**
     * Order matters here. Hosts are redirected and the server is reset before the session is
     * written, and the session must exist before setup() so the activity sees this user id when it
     * first loads. Only the user id is filled in; the other session fields are empty strings.
     */
    private FundsHistoryActivity open(String userId) throws Exception {
        AppRun.sendHostsToStandIn();
        StandInServer.reset();
        new PreferenceUtils(RuntimeEnvironment.getApplication()).CreateSession(userId, "", "", "user", "");
        return Robolectric.buildActivity(FundsHistoryActivity.class).setup().get();
    }

    @Test
    public void showsTheFirstPageNewestFirst() throws Exception {
        FundsHistoryActivity screen = open("1");
        RecyclerView list = screen.findViewById(R.id.rv_funds_history);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // For user 1 the first page holds exactly ten entries, and the top row is the newest: a
        // successful UPI deposit credit of 1200.
        assertEquals(10, list.getAdapter().getItemCount());
        String first = AppRun.visibleTexts(list.getChildAt(0));
        assertTrue(first, first.startsWith("credit\n1200\ndeposit\nsuccess\nUPI\n"));
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageOnce() throws Exception {
        FundsHistoryActivity screen = open("1");
        RecyclerView list = screen.findViewById(R.id.rv_funds_history);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() > 10);
        scrollToEnd(list); // page 2 is the last: asks for no more
        // Waits until the latest dialog is no longer showing, so any response to the second scroll
        // has arrived before the final scroll and count.
        AppRun.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        scrollToEnd(list);
        // The count stays at 12 (ten plus the two of page 2) even after a third scroll, which
        // shows that no further page was added.
        assertEquals(12, list.getAdapter().getItemCount());
        // This is the last laid-out child, not the last adapter position. After scrolling to the
        // end it holds the oldest entry, a credit of 100.
        String last = AppRun.visibleTexts(list.getChildAt(list.getChildCount() - 1));
        assertTrue(last, last.startsWith("credit\n100\n"));
    }

    /**
     * Scrolls smoothly to the last adapter position, then advances the main looper by two seconds
     * so the scroll animation and any page load it triggers can run.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aUserWithoutFundsSeesTheEmptyText() throws Exception {
        FundsHistoryActivity screen = open("3");
        View empty = screen.findViewById(R.id.tv_no_fund_history_found);
        AppRun.idleUntil(empty::isShown);
        // User 3 has no records, so the list must be hidden rather than shown empty.
        assertFalse(screen.findViewById(R.id.rv_funds_history).isShown());
    }
}
