// Stand-in for Google Mobile Ads' MobileAds: initialize only records that it ran (no ads SDK here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
        Log.i("MobileAds", "initialize");
    }
}
