// Stand-in for a Mobile Ads SDK internal (base of a Binder proxy to a remote interface), compile only.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public class zzayl implements IInterface {
    private final IBinder remote;
    protected final String descriptor;

    public zzayl(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
