// Stand-in for the PayG payment SDK's checkout screen (billing): answers unpaid at once.
package in.payg.androidsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes no payment: it finishes as soon as it starts, with RESULT_CANCELED, "result" = "failed"
 * and an "orderKeyId", so the caller asks the PayG host for that order's status, which answers
 * unpaid. Needs an activity entry in the app's manifest.
 */
public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("result", "failed");
        result.putExtra("orderKeyId", "ORDER" + System.currentTimeMillis());
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
