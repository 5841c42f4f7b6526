// Stand-in for a Mobile Ads SDK internal (remote reporter of click URLs and errors), compile only.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import java.util.List;

public interface zzbub {
    void zze(String error) throws RemoteException;

    void zzf(List uris) throws RemoteException;
}
