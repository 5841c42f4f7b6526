// Stand-in for a Mobile Ads SDK internal (exception while adding signals to a URL), compile only.
package com.google.android.gms.internal.ads;

public class zzavo extends Exception {
    public zzavo(String message) {
        super(message);
    }
}
