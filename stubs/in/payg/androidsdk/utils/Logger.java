// Stand-in for the PayG payment SDK's Logger: debug logging.
package in.payg.androidsdk.utils;

import android.util.Log;

public class Logger {
    public static void logd(String tag, String message) {
        Log.d(tag, message);
    }
}
