/*
 * Takes a string and returns a new list built from the stored URIs, where each URI matching the
 * tracker's secondary hosts and paths gets that string added as the "nas" parameter and every
 * other URI is kept unchanged.
 */
package app.ads;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzfxq;

import java.util.ArrayList;
import java.util.List;

public final class ClickUrlAppender implements zzfxq {
    public final ClickTracker handler;
    public final List uris;

    public ClickUrlAppender(ClickTracker handler, List uris) {
        this.handler = handler;
        this.uris = uris;
    }

    @Override
    public final Object apply(Object o) {
        final String k = (String) o;

        // Loop through the given URIs and append nas to the ones that match.
        List<Uri> result = new ArrayList<>();
        for (Uri u : (List<Uri>) uris) {
            // A null or empty string leaves every URI unchanged, since TextUtils.isEmpty is true
            // for both.
            if (ClickTracker.matchesHostAndPath(u, handler.secondaryHosts, handler.secondaryPaths) && !TextUtils.isEmpty(k)) {
                u = ClickTracker.appendParam(u, "nas", k);
            }
            result.add(u);
        }
        return result;
    }
}
