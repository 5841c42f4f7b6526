// Stand-in for the Mobile Ads SDK's logger (also named y4.AdLog and logging.AdLog by the library files): writes to the Android log.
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
