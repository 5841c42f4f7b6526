// Stand-in for Google Mobile Ads' MuteThisAdReason (no member is called).
package com.google.android.gms.ads;

public interface MuteThisAdReason {
}
