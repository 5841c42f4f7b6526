// Stand-in for a Mobile Ads SDK internal (the click and impression URL tracker the ads callbacks use), compile only.
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.internal.ads.zzavn;
import com.google.android.gms.internal.ads.zzfhg;
import com.google.android.gms.internal.ads.zzfng;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ClickTracker {
    public Context context;
    public zzavn adSignals;
    public zzfhg clickSignals;
    public zzfng pinger;
    public String markerParam;
    public boolean pingPrimary;
    public boolean pingSecondary;
    public List<String> primaryHosts;
    public List<String> primaryPaths;
    public List<String> secondaryHosts;
    public List<String> secondaryPaths;
    public List<String> urlHosts;
    public List<String> urlPaths;
    public final AtomicInteger primaryMatchCount = new AtomicInteger();

    /** True when the URI's host ends with one of hosts and its path contains one of paths. */
    public static boolean matchesHostAndPath(Uri uri, List<String> hosts, List<String> paths) {
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null) {
            return false;
        }
        for (String h : hosts) {
            if (host.endsWith(h)) {
                for (String p : paths) {
                    if (path.contains(p)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isGoogleUrl(Uri uri, List<String> hosts, List<String> paths) {
        return matchesHostAndPath(uri, hosts, paths);
    }

    public static Uri appendParam(Uri uri, String key, String value) {
        return uri.buildUpon().appendQueryParameter(key, value).build();
    }

    public static Uri appendQueryParameter(Uri uri, String key, String value) {
        return appendParam(uri, key, value);
    }

    /** No signals can be collected without the ads SDK. */
    public Object collectSignals(Context context, String a, String b, String c, String d, Bundle extras) {
        return null;
    }
}
