// Stand-in for Google Mobile Ads' InterstitialAd: load delivers an ad on the main looper; show() plays it as shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import ads.AdFailure;
import ads.AdShowCallback;

public class InterstitialAd {
    private AdShowCallback callback;
    private boolean shown;

    /** Always loads (no network here); onAdLoaded comes after the caller returns, as with the real SDK. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(AdShowCallback callback) {
        this.callback = callback;
    }

    /** The callback set by the time the current event returns hears onShowed then onDismissed; an ad shows once. */
    public void show(Activity activity) {
        boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            AdShowCallback listener = callback;
            if (listener == null) {
                return;
            }
            if (again) {
                listener.onShowFailed(new AdFailure(1, "The ad has already been shown."));
            } else {
                listener.onShowed();
                // onDismissed follows onShowed in the same task here; the real ad stays up until
                // the user closes it.
                listener.onDismissed();
            }
        });
    }
}
