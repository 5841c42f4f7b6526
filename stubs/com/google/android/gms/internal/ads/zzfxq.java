// Stand-in for a Mobile Ads SDK internal (a function over one value), compile only.
package com.google.android.gms.internal.ads;

public interface zzfxq {
    Object apply(Object value);
}
