/*
 * Drives AddFundsActivity under Robolectric against StandInServer, with the demo user logged in
 * and a wallet shown as 1000. Each test enters an amount and clicks add funds. Through
 * startPayment, it then takes the for-result intent that opens PaymentProcessActivity with request
 * code 11111. That page is finished by AppRun.finishPage or by pressing back, or skipped by
 * handing the screen a built answer, and the result goes back through receiveResult. Outcomes are
 * read from the KAlertDialog the screen shows and from the newest fund record the server reports
 * for user 1.
 */
package com.mb.mbgames;

import static com.mb.mbgames.AppRun.click;
import static com.mb.mbgames.AppRun.error;
import static com.mb.mbgames.AppRun.errorShown;
import static com.mb.mbgames.AppRun.kAlertShown;
import static com.mb.mbgames.AppRun.lastFund;
import static com.mb.mbgames.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mb.mbgames.ui.activities.AddFundsActivity;
import com.mb.mbgames.ui.activities.FundsActivity;
import com.mb.mbgames.ui.activities.PaymentProcessActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFundsActivityTest {

    /**
     * Runs before every test, so each starts from a reset server and a demo session; otherwise
     * fund records and balances from an earlier test would reach lastFund and break the 1000
     * balance check.
     */
    @Before
    public void loggedIn() throws Exception {
        AppRun.loggedInAsDemo();
    }

    /** The stand-in gateway hands out its page only for a request whose SHA-512 hash it can rebuild. */
    @Test
    public void hashedRequestOpensPageAndFailedPaymentIsRecorded() throws Exception {
        // Starts from FundsActivity so that its add-funds button is part of the path; follow opens
        // the screen that the click started.
        Activity funds = Robolectric.buildActivity(FundsActivity.class).setup().get();
        click(funds.findViewById(R.id.btn_add_funds));
        AddFundsActivity screen = (AddFundsActivity) AppRun.follow(funds);
        ShadowActivity.IntentForResult page = startPayment(screen, "500");
        assertEquals(PaymentProcessActivity.class.getName(), page.intent.getComponent().getClassName());
        // finishPage builds the page and calls its "app" interface with the argument found in the
        // gateway page's app.exit call, so the page activity sets its own result.
        Activity pageScreen = AppRun.finishPage(page.intent);
        // The page's result code and intent are handed to the add-funds screen by hand, as the
        // system would do on return.
        shadowOf(screen).receiveResult(page.intent, shadowOf(pageScreen).getResultCode(), shadowOf(pageScreen).getResultIntent());
        assertEquals("Transaction failed | Error Code :1000", errorShown());
        // The failure is also stored on the server: the newest record for user 1 has status failed
        // and the entered amount, 500.
        JSONObject last = lastFund();
        assertEquals("failed", last.getString("status"));
        assertEquals("500", last.getString("amount"));
    }

    @Test
    public void amountOutsideLimitsOpensNoPage() throws Exception {
        AddFundsActivity screen = open();
        // An empty field puts the error on the field itself rather than showing a toast.
        click(screen.findViewById(R.id.btn_add_funds));
        assertEquals("Invalid amount", error(screen.findViewById(R.id.et_add_funds)));
        // 99 is one under the 100 that another test pays with, and 50001 lies above the accepted
        // range, so both are refused with the same toast.
        for (String amount : new String[]{"99", "50001"}) {
            ((EditText) screen.findViewById(R.id.et_add_funds)).setText(amount);
            click(screen.findViewById(R.id.btn_add_funds));
            assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
        }
        // No for-result intent was queued, so none of the three clicks reached the payment page.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void leavingThePageShowsCancelled() throws Exception {
        AddFundsActivity screen = open();
        ShadowActivity.IntentForResult page = startPayment(screen, "100");
        Activity pageScreen = Robolectric.buildActivity(PaymentProcessActivity.class, page.intent).setup().get();
        // Back is pressed before any exit call, and the page's result must then show as
        // "Transaction cancelled" on the add-funds screen.
        pageScreen.onBackPressed();
        shadowOf(screen).receiveResult(page.intent, shadowOf(pageScreen).getResultCode(), shadowOf(pageScreen).getResultIntent());
        assertEquals("Transaction cancelled", errorShown());
    }

    /** Paid only here: the test itself hands the screen a gateway answer with response code 0. */
    @Test
    public void paidAnswerAddsToWallet() throws Exception {
        AddFundsActivity screen = open();
        ShadowActivity.IntentForResult page = startPayment(screen, "700");
        // The answer carries response_code " 0" with a leading space, and the screen still takes
        // it as paid.
        String paid = new JSONObject().put("response_code", " 0").put("transaction_id", "T7").put("payment_mode", "UPI")
                .put("payment_channel", "NA").toString();
        // The page is skipped: the answer goes straight to the screen as RESULT_OK with the extra
        // paymentResponse.
        shadowOf(screen).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("paymentResponse", paid));
        AlertDialog done = kAlertShown();
        assertEquals("Transaction successful", shadowOf(done).getMessage().toString());
        // Once OK is pressed, the loop waits until the toolbar shows 1000 + 700 = 1700 and the
        // dialog no longer shows.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView balance = screen.findViewById(R.id.tv_toolbar_wallet_balance);
        AppRun.idleUntil(() -> balance.getText().toString().equals("1700") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("success", lastFund().getString("status"));
    }

    /**
     * Waits until the minimum-amount message has text, so that no click runs before the screen has
     * filled its limits.
     */
    private static AddFundsActivity open() {
        AddFundsActivity screen = Robolectric.buildActivity(AddFundsActivity.class).setup().get();
        AppRun.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_min_amount_message)).getText().length() > 0);
        return screen;
    }

    private static ShadowActivity.IntentForResult startPayment(AddFundsActivity screen, String amount) throws Exception {
        // The same wait is repeated here because the first test reaches the screen by follow, not
        // open.
        AppRun.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_min_amount_message)).getText().length() > 0);
        assertEquals("1000", text(screen, R.id.tv_toolbar_wallet_balance));
        ((EditText) screen.findViewById(R.id.et_add_funds)).setText(amount);
        click(screen.findViewById(R.id.btn_add_funds));
        // The payment start is not queued at once, so the main looper runs until an intent
        // appears; otherwise the next call would return null.
        AppRun.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // newest first: the intents started before this one stay behind in Robolectric's for-result list
        ShadowActivity.IntentForResult page = shadowOf(screen).getNextStartedActivityForResult();
        // The result is later matched by this intent, so callers pass page.intent back to
        // receiveResult unchanged.
        assertEquals(11111, page.requestCode);
        return page;
    }
}
