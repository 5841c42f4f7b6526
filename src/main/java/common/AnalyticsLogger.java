/*
 * Wraps a FirebaseAnalytics instance and logs a "select_content" event whose item_id is the
 * resource entry name of the tapped view.
 */
package common;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Analytics logger: logs one event for each tap it is given, with the tapped view's id name.
 */
public final class AnalyticsLogger {
    public final FirebaseAnalytics analytics;
    public final int kind;

    public AnalyticsLogger(FirebaseAnalytics analytics, int kind) {
        this.analytics = analytics;
        this.kind = kind;
    }

    public void logClick(View view) {
        Bundle params = new Bundle();
        // Views without an id log "no_id". An id that is not a resource, such as one from
        // View.generateViewId, makes getResourceEntryName throw.
        String name = view.getId() == View.NO_ID ? "no_id" : view.getResources().getResourceEntryName(view.getId());
        params.putString("item_id", name);
        analytics.logEvent("select_content", params);
    }
}
