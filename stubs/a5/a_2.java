// Stand-in for Google Mobile Ads' InterstitialAd under the app's obfuscated name a5.a_2; the stand-in InterstitialAd extends it.
package a5;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.AdShowCallback;

public abstract class a_2 {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        InterstitialAd.load(context, adUnitId, request, loadCallback);
    }

    public abstract void setFullScreenContentCallback(AdShowCallback callback);

    public abstract void show(Activity activity);
}
