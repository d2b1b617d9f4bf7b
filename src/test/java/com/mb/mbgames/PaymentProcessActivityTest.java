package com.mb.mbgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.mb.mbgames.ui.activities.PaymentProcessActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PaymentProcessActivityTest {

    @Test
    public void pageResultGoesBackOkAndBackPressCancels() throws Exception {
        AppRun.sendHostsToStandIn();
        String url = "https://games-api.example/api/payment_success.php?order_id=abc&status=failed&reply=json";
        Activity page = finishPage(new Intent().putExtra("POST_PARAMS", url));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("1000", new org.json.JSONObject(shadowOf(page).getResultIntent().getStringExtra("paymentResponse"))
                .getString("response_code"));

        Activity left = Robolectric.buildActivity(PaymentProcessActivity.class, new Intent().putExtra("POST_PARAMS", url)).setup().get();
        left.onBackPressed();
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
    }

    /**
     * Opens the payment page as the app starts it, checks it loads the gateway's URL, and calls the
     * "app" JavaScript interface with the argument that the stand-in page passes to app.exit(...),
     * as the page would (a WebView runs no page under Robolectric).
     */
    static Activity finishPage(Intent started) throws Exception {
        PaymentProcessActivity page = Robolectric.buildActivity(PaymentProcessActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.pgPaymentGatewayWebview);
        String url = started.getStringExtra("POST_PARAMS");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Matcher exit = Pattern.compile("app\\.exit\\((.*)\\);").matcher(new String(new URL(url).openStream().readAllBytes()));
        assertTrue(exit.find());
        ((PaymentProcessActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("app"))
                .exit(new JSONArray("[" + exit.group(1) + "]").getString(0));
        return page;
    }
}
