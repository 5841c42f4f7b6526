// Stand-in for a Mobile Ads SDK internal (names of the SDK's flags, read through AdSettings), compile only.
package com.google.android.gms.internal.ads;

public final class zzbcv {
    public static final String zzhf = "zzhf";
    public static final String zzlC = "zzlC";

    private zzbcv() {
    }
}
