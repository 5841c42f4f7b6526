/*
 * Handles the result of an asynchronous step. On failure it sends an "Internal error" message with
 * the throwable's text to the reporter. On success it passes the URI list to the reporter and may
 * then ping URIs through the tracker's pinger. A mode of 0 uses the secondary hosts, paths and
 * pingSecondary flag; any other mode uses the primary ones and pingPrimary, and also updates
 * primaryMatchCount.
 */
package app.ads;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbcv;
import com.google.android.gms.internal.ads.zzbub;
import com.google.android.gms.internal.ads.zzfng;
import com.google.android.gms.internal.ads.zzgfk;

import java.util.ArrayList;
import java.util.List;

import app.ads.billing.AdSettings;
import app.util.AdLog;

public final class ClickUrlCallback implements zzgfk {
    public final ClickTracker handler;
    public final zzbub reporter;
    public final boolean force;
    public final int mode;

    public ClickUrlCallback(ClickTracker handler, zzbub reporter, boolean force, int mode) {
        this.mode = mode;
        this.reporter = reporter;
        this.force = force;
        this.handler = handler;
    }

    @Override
    public final void zza(Throwable t) {
        // Both branches run the same code, so mode has no effect on failure reporting.
        switch (mode) {
            case 0:
                try {
                    this.reporter.zze("Internal error: " + t.getMessage());
                } catch (RemoteException e) {
                    AdLog.error("", e);
                }
                break;
            default:
                try {
                    this.reporter.zze("Internal error: " + t.getMessage());
                } catch (RemoteException e) {
                    AdLog.error("", e);
                }
        }
    }

    @Override
    public final void zzb(Object o) {
        switch (mode) {
            case 0: {
                final List<Uri> result = (ArrayList<Uri>) o;
                boolean appendForward2;
                try {
                    reporter.zzf(result);
                    // The flag is read only after zzf succeeds; if reporting throws, the break
                    // leaves the switch and nothing is pinged.
                    appendForward2 = handler.pingSecondary;
                } catch (RemoteException e) {
                    AdLog.error("", e);
                    break;
                }
                zzfng visitor = handler.pinger;
                // Setting force pings the URIs even when the tracker's flag is off.
                if (appendForward2 || force) {
                    try {
                        // Matching URIs get the marker parameter; others are pinged only if the flag is on.
                        for (Uri u : result) {
                            if (ClickTracker.matchesHostAndPath(u, handler.secondaryHosts, handler.secondaryPaths)) {
                                u = ClickTracker.appendParam(u, handler.markerParam, "1");
                            } else if (!((Boolean) AdSettings.instance.flags.zza(zzbcv.zzhf))) {
                                continue;
                            }
                            visitor.zzc(u.toString(), null);
                        }
                    } catch (RemoteException e) {
                        AdLog.error("", e);
                    }
                }
                break;
            }
            default: {
                final List<Uri> uris = (List<Uri>) o;
                boolean appendForward;
                try {
                    // Count the batch once if any URI matches the primary hosts and paths.
                    for (Uri u : uris) {
                        if (ClickTracker.matchesHostAndPath(u, handler.primaryHosts, handler.primaryPaths)) {
                            // The count is raised before zzf runs, so it still goes up if
                            // reporting then throws.
                            handler.primaryMatchCount.getAndIncrement();
                            break;
                        }
                    }
                    reporter.zzf(uris);
                    appendForward = handler.pingPrimary;
                } catch (RemoteException e) {
                    AdLog.error("", e);
                    break;
                }
                zzfng visitor = handler.pinger;
                if (appendForward || force) {
                    try {
                        // Matching URIs get the marker parameter; others are pinged only if the flag is on.
                        for (Uri u : uris) {
                            if (ClickTracker.matchesHostAndPath(u, handler.primaryHosts, handler.primaryPaths)) {
                                // For example, with markerParam "m", a matching URI is pinged with
                                // m=1 added through appendParam, and the list passed to zzf is
                                // left unchanged.
                                u = ClickTracker.appendParam(u, handler.markerParam, "1");
                            } else if (!((Boolean) AdSettings.instance.flags.zza(zzbcv.zzhf))) {
                                continue;
                            }
                            visitor.zzc(u.toString(), null);
                        }
                    } catch (RemoteException e) {
                        AdLog.error("", e);
                    }
                }
            }
        }
    }
}
