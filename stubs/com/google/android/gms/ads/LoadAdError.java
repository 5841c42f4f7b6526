// Stand-in for Google Mobile Ads' LoadAdError: an AdError (ads.AdFailure) from loading an ad.
package com.google.android.gms.ads;

import ads.AdFailure;

public class LoadAdError extends AdFailure {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
