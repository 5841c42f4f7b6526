/*
 * Holds one ad load request: the callback to report to, a family name, the start time and a
 * priority, plus a thread-safe cancelled flag that starts false.
 */
package app.ads;

import java.util.concurrent.atomic.AtomicBoolean;

import loading.AdCallback;

public final class LoadRequest {
    public final AdCallback callback;
    public final String familyName;
    public final long startTime;
    public final int priority;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public LoadRequest(AdCallback callback, String familyName, long startTime, int priority) {
        this.callback = callback;
        this.familyName = familyName;
        this.startTime = startTime;
        this.priority = priority;
    }
}
