// Stand-in for a Mobile Ads SDK internal (parameters of a signals request), compile only.
package com.google.android.gms.internal.ads;

public class zzbzp {
    public String zza;
    public String zzb;
    public String zzc;
    public String zzd;
}
