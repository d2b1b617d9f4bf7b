// Stand-in for the PayG payment SDK's checkout screen (billing): places the order, takes no payment.
package in.payg.androidsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import in.payg.androidsdk.utils.Utility;

/**
 * Places the order that the caller hands in ("orderAmount", "merchantId", ...) on the PayG host,
 * then finishes with RESULT_CANCELED, "result" = "failed" and that order's "orderKeyId", so the
 * caller asks the host for the order's status, which answers unpaid. Needs an activity entry in
 * the app's manifest.
 */
public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent(), result = new Intent().putExtra("result", "failed");
        new Thread(() -> {
            try {
                JSONObject order = new JSONObject().put("MerchantKeyId", in.getStringExtra("merchantId"))
                        .put("OrderAmount", in.getDoubleExtra("orderAmount", 0)).put("RedirectUrl", in.getStringExtra("redirectURL"))
                        .put("CustomerData", new JSONObject().put("FirstName", in.getStringExtra("firstName"))
                                .put("LastName", in.getStringExtra("lastName")).put("MobileNo", in.getStringExtra("MobileNo")));
                HttpURLConnection c = (HttpURLConnection) new URL("https://paygapi.payg.in/payment/api/Order/Create").openConnection();
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                c.setRequestProperty("Authorization", "basic " + Utility.getEncodedBase64Hash(
                        in.getStringExtra("authKey"), in.getStringExtra("authToken"), in.getStringExtra("merchantId")));
                try (OutputStream os = c.getOutputStream()) {
                    os.write(order.toString().getBytes(StandardCharsets.UTF_8));
                }
                JSONObject placed = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                if (placed.has("OrderKeyId")) result.putExtra("orderKeyId", placed.getString("OrderKeyId"));
            } catch (Exception e) {
                result.putExtra("error", String.valueOf(e.getMessage()));
            }
            runOnUiThread(() -> {
                setResult(RESULT_CANCELED, result);
                finish();
            });
        }).start();
    }
}
