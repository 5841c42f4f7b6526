// Stand-in for the Mobile Ads SDK's logger (logging.AdLog is the same logger): writes to the Android log.
package app.util;

import android.util.Log;

public class AdLog {
    public static void error(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void logException(String message, Throwable t) {
        Log.w("Ads", message, t);
    }

    public static void logMessage(String message) {
        Log.d("Ads", message);
    }
}
