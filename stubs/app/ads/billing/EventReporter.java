// Stand-in for a Mobile Ads SDK internal (reports an SDK event; here it is logged), compile only.
package app.ads.billing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class EventReporter {
    public static void send(Context context, String sdkVersion, Bundle event, Object callback) {
        Log.d("Ads", "event " + event + " (sdk " + sdkVersion + ")");
    }
}
