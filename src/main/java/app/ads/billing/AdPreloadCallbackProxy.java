/*
 * FailureCallback backed by a remote object reached through the given IBinder, using the
 * IAdPreloadCallback interface descriptor.
 */
package app.ads.billing;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzayl;

public final class AdPreloadCallbackProxy extends zzayl implements FailureCallback {
    public AdPreloadCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdPreloadCallback");
    }
}
