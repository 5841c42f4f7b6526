/*
 * Collects mutable ad request settings in public fields and turns them into an AdRequestData in
 * build, filling every option it doesn't expose with fixed values.
 */
package app.ads.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class AdRequestBuilder {

    public Bundle extras = new Bundle();

    public List contentUrls = new ArrayList<>();

    public boolean forceRefresh = false;

    public int gender = -1;

    public final Bundle networkExtras;
    public final Bundle mediationExtras;
    public final ArrayList testDeviceIds;
    public int orientation;
    public String query;
    public final ArrayList categoryExclusions;
    public int timeoutMillis;
    public long delayMillis;

    public AdRequestBuilder() {
        this.networkExtras = new Bundle();
        this.mediationExtras = new Bundle();
        this.testDeviceIds = new ArrayList();
        this.orientation = -1;
        this.query = null;
        this.categoryExclusions = new ArrayList();
        // Defaults are no gender, orientation or query (-1, -1, null), a 60000 ms timeout and no
        // delay; callers change the public fields before calling build.
        this.timeoutMillis = 60000;
        this.delayMillis = 0L;
    }

    public final AdRequestData build() {
        // The leading 8 and -1 and every null, false and zero here are fixed, so only the
        // builder's fields differ between built requests.
        return new AdRequestData(8, -1L, this.extras, -1, this.contentUrls, this.forceRefresh, this.gender, false, null, null, null, null, this.networkExtras, this.mediationExtras, this.testDeviceIds, null, null, false, null, this.orientation, this.query, this.categoryExclusions, this.timeoutMillis, null, 0, this.delayMillis);
    }
}
