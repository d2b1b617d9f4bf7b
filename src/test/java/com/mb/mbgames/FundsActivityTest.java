/*
 * Opens FundsActivity and clicks each of its three buttons, checking from the activity's shadow
 * that the matching screen was started.
 */
package com.mb.mbgames;

import static com.mb.mbgames.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mb.mbgames.ui.activities.AddFundsActivity;
import com.mb.mbgames.ui.activities.FundsActivity;
import com.mb.mbgames.ui.activities.FundsHistoryActivity;
import com.mb.mbgames.ui.activities.WithdrawFundsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FundsActivityTest {

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        Activity funds = Robolectric.buildActivity(FundsActivity.class).setup().get();
        assertEquals("Funds", AppRun.text(funds, R.id.tv_toolbar_title));
        int[] buttons = {R.id.btn_add_funds, R.id.btn_withdraw_funds, R.id.btn_fund_history};
        Class<?>[] screens = {AddFundsActivity.class, WithdrawFundsActivity.class, FundsHistoryActivity.class};
        // buttons and screens are parallel arrays: index i pairs a button with the activity it
        // must start.
        for (int i = 0; i < buttons.length; i++) {
            click(funds.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), shadowOf(funds).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
