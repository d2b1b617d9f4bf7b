/*
 * Drives AddFundsViaUpiActivity under Robolectric with the demo user and a freshly reset
 * StandInServer. Entering an amount and clicking add funds opens a dialog of payment ways, whose
 * rows show or hide according to the server's gateway settings; pay picks one row and checks that
 * the dialog closed. Each way then takes its own path. The snappay row goes through
 * PaymentProcessActivity with request code 11111, and the payg row through the payg SDK's
 * PaymentActivity with request code 1001. Results come back through receiveResult or
 * onTransactionCompleted, and tests read the KAlertDialog message, the toolbar balance and the
 * newest fund record on the server.
 */
package com.mb.mbgames;

import static com.mb.mbgames.AppRun.click;
import static com.mb.mbgames.AppRun.error;
import static com.mb.mbgames.AppRun.errorShown;
import static com.mb.mbgames.AppRun.kAlertShown;
import static com.mb.mbgames.AppRun.lastFund;
import static com.mb.mbgames.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mb.mbgames.ui.activities.AddFundsViaUpiActivity;
import com.shreyaspatil.easyupipayment.model.TransactionDetails;
import com.shreyaspatil.easyupipayment.model.TransactionStatus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddFundsViaUpiActivityTest {

    @Before
    public void loggedIn() throws Exception {
        AppRun.loggedInAsDemo();
    }

    @Test
    public void unpaidUpiAppPaymentIsRecordedAndShown() throws Exception {
        // Enters through the dashboard's add-fund button, so the navigation is covered too;
        // dashboard waits for four games and a non-zero balance.
        Activity dashboard = AppRun.dashboard("1", "+919000000001", "demo");
        click(dashboard.findViewById(R.id.btn_add_fund));
        AddFundsViaUpiActivity screen = (AddFundsViaUpiActivity) AppRun.follow(dashboard);
        AppRun.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_min_amount_message)).getText().length() > 0);
        assertEquals("1000", text(screen, R.id.tv_toolbar_wallet_balance));
        assertEquals("*Please enter minimum 100 Rs", text(screen, R.id.tv_min_amount_message));

        // With no app answer given by the test, the UPI app row ends in a "Cancelled" error and a
        // failed fund record of 200.
        pay(screen, "200", R.id.ll_upi_payment);
        assertEquals("Cancelled", errorShown());
        JSONObject last = lastFund();
        assertEquals("failed", last.getString("status"));
        assertEquals("200", last.getString("amount"));
    }

    @Test
    public void amountOutsideLimitsOrAddFundOffOpensNoPayment() throws Exception {
        AddFundsViaUpiActivity screen = open();
        click(screen.findViewById(R.id.btn_add_funds));
        assertEquals("Invalid amount", error(screen.findViewById(R.id.et_add_funds)));
        for (String amount : new String[]{"99", "50001"}) {
            ((EditText) screen.findViewById(R.id.et_add_funds)).setText(amount);
            click(screen.findViewById(R.id.btn_add_funds));
            assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
        }
        // The last dialog shown is closed, so none of the refused amounts left the choice of
        // payment ways open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With add_fund set to 0, a newly opened screen hides its button as INVISIBLE, not GONE,
        // so the button still takes its place in the layout.
        StandInServer.settings("add_fund=0");
        assertEquals(View.INVISIBLE, open().findViewById(R.id.btn_add_funds).getVisibility());
    }

    @Test
    public void choiceShowsOnlyEnabledWays() throws Exception {
        // Only the mb flag is on among the gateway flags named here, and snappay and payg are off,
        // so their rows go GONE.
        StandInServer.settings("snappay_payment_gateway=0&payg_payment_gateway=0&mb_payment_gateway=1");
        AddFundsViaUpiActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_add_funds)).setText("100");
        click(screen.findViewById(R.id.btn_add_funds));
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, choice.findViewById(R.id.ll_snapay_payment_gateway).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.ll_payg_payment_gateway).getVisibility());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.ll_upi_payment).getVisibility());
        assertEquals("Other UPI", ((TextView) choice.findViewById(R.id.tv_other_upi_name)).getText().toString());
        // The other-payment row starts a plain ACTION_VIEW intent to the server's site, not a
        // payment for result.
        choice.findViewById(R.id.ll_other_payment).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://games-api.example/", link.getDataString());

        // After upi_payment_gateway and mb_payment_gateway are set to 0, a new screen answers the
        // same 100 with the payment-mode error instead of the choice dialog.
        StandInServer.settings("upi_payment_gateway=0&mb_payment_gateway=0");
        screen = open();
        ((EditText) screen.findViewById(R.id.et_add_funds)).setText("100");
        click(screen.findViewById(R.id.btn_add_funds));
        assertEquals("Payment mode has issues, Please try later..", errorShown());
    }

    @Test
    public void gatewaysAnswerUnpaid() throws Exception {
        AddFundsViaUpiActivity screen = open();
        // The snappay row's page is not queued at once, hence the wait before it is read.
        pay(screen, "300", R.id.ll_snapay_payment_gateway);
        AppRun.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(11111, page.requestCode);
        // finishPage plays the gateway page's exit, and feeding its result back gives the short
        // error "Failed".
        Activity pageScreen = AppRun.finishPage(page.intent);
        shadowOf(screen).receiveResult(page.intent, shadowOf(pageScreen).getResultCode(), shadowOf(pageScreen).getResultIntent());
        assertEquals("Failed", errorShown());

        // The payg intent is read without a wait; the click inside pay has already run the main
        // looper once.
        pay(screen, "400", R.id.ll_payg_payment_gateway);
        ShadowActivity.IntentForResult payg = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1001, payg.requestCode);
        // The SDK's own PaymentActivity is built and looped until it finishes itself, and then its
        // result is handed back.
        Activity sdk = Robolectric.buildActivity(in.payg.androidsdk.PaymentActivity.class, payg.intent).setup().get();
        AppRun.idleUntil(sdk::isFinishing);
        shadowOf(screen).receiveResult(payg.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        assertEquals("Payment Failed", errorShown());
        assertEquals("failed", lastFund().getString("status"));
        assertEquals("400", lastFund().getString("amount"));
    }

    /** The gateway's salt stays on the app's server, which hashes the payment request for the app. */
    @Test
    public void upiDetailsHoldNoGatewaySalt() throws Exception {
        // Only checks that the upi_details answer has no payment_salt key.
        assertFalse(AppRun.get("https://games-api.example/api/upi_details.php").has("payment_salt"));
    }

    @Test
    public void backingOutOfPaygCheckoutKeepsTheScreen() throws Exception {
        AddFundsViaUpiActivity screen = open();
        pay(screen, "400", R.id.ll_payg_payment_gateway);
        // A cancel with a null data intent must leave the add-funds screen open.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void addFundsOfflineShowsPaymentModeIssue() throws Exception {
        // There is no active network, and the screen is built without open's wait; with amount 0,
        // the payment-mode error shows, not the amount toast.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AddFundsViaUpiActivity screen = Robolectric.buildActivity(AddFundsViaUpiActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_add_funds)).setText("0");
        click(screen.findViewById(R.id.btn_add_funds));
        assertEquals("Payment mode has issues, Please try later..", errorShown());
    }

    @Test
    public void paidAnswerAddsToWallet() throws Exception {
        AddFundsViaUpiActivity screen = open();
        // The set helper fills the fields by reflection: status SUCCESS, id T1 and amount
        // "250.00".
        TransactionDetails paid = new TransactionDetails();
        set(paid, "transactionStatus", TransactionStatus.SUCCESS);
        set(paid, "transactionId", "T1");
        set(paid, "amount", "250.00");
        // Calls the screen's UPI callback directly, as the payment library would.
        screen.onTransactionCompleted(paid);
        AlertDialog done = kAlertShown();
        assertEquals("Transaction successful", shadowOf(done).getMessage().toString());
        // After OK is pressed, "250.00" counts as 250, so the toolbar reaches 1000 + 250 = 1250.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView balance = screen.findViewById(R.id.tv_toolbar_wallet_balance);
        AppRun.idleUntil(() -> balance.getText().toString().equals("1250") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("success", lastFund().getString("status"));
    }

    /**
     * Waits for the minimum-amount text, so the screen's settings are in place before any click.
     */
    static AddFundsViaUpiActivity open() {
        AddFundsViaUpiActivity screen = Robolectric.buildActivity(AddFundsViaUpiActivity.class).setup().get();
        AppRun.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_min_amount_message)).getText().length() > 0);
        return screen;
    }

    /**
     * Takes the latest dialog after the click as the choice of ways; clicking a row must close it,
     * as the last check asserts.
     */
    private static void pay(AddFundsViaUpiActivity screen, String amount, int way) throws Exception {
        ((EditText) screen.findViewById(R.id.et_add_funds)).setText(amount);
        click(screen.findViewById(R.id.btn_add_funds));
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(way).performClick();
        assertFalse(choice.isShowing());
    }

    /**
     * getDeclaredField looks only at target's own class, not its superclasses, and a wrong name
     * throws NoSuchFieldException.
     */
    private static void set(Object target, String field, Object value) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}
