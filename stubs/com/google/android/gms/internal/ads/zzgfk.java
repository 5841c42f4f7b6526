// Stand-in for a Mobile Ads SDK internal (a future's callback: zza failure, zzb success), compile only.
package com.google.android.gms.internal.ads;

public interface zzgfk {
    void zza(Throwable t);

    void zzb(Object result);
}
