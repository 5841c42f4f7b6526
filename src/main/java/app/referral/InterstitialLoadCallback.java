/*
 * Reports the result of an interstitial load to its AdManager. A loaded ad is stored in the
 * manager's field, and a failed load sets the field to null so that no earlier ad is kept.
 */
package app.referral;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager manager;

    public InterstitialLoadCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        manager.interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        manager.interstitialAd = null;
    }
}
