// Stand-in for the PayG payment SDK's Utility: builds the order-status request and its authorisation value.
package in.payg.androidsdk.utils;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class Utility {
    public static JSONObject generateOrderStatusRequest(String orderKeyId, String merchantKeyId) {
        JSONObject request = new JSONObject();
        try {
            request.put("OrderKeyId", orderKeyId);
            request.put("MerchantKeyId", merchantKeyId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return request;
    }

    /** Base64 of "authKey:authToken:merchantKeyId". */
    public static String getEncodedBase64Hash(String authKey, String authToken, String merchantKeyId) {
        String plain = authKey + ":" + authToken + ":" + merchantKeyId;
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
