// Stand-in for a Mobile Ads SDK internal (the SDK's initializer, guarded by lock), compile only.
package app.ads.billing;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdsInitializer {
    public final Object lock = new Object();

    public void initialize(Context context) {
        MobileAds.initialize(context);
    }
}
