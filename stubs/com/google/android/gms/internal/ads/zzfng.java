// Stand-in for a Mobile Ads SDK internal (pings a URL), compile only.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface zzfng {
    void zzc(String url, String userAgent) throws RemoteException;
}
