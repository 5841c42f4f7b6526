/*
 * Keeps the context and kind passed at construction in final fields. start, stop and cancel take
 * no arguments and return nothing, so callers may call them repeatedly and in any order.
 */
package ads;

import android.content.Context;

/**
 * Follows the session mode: LiveDataObserver kind 2 calls start() in continuous mode and stop()
 * in sequence mode; the stop button calls cancel(). What it loads is not known from the code (no
 * ads call is on its paths), so these change nothing.
 */
public final class AdsLoader {
    public final Context context;
    public final int kind;

    public AdsLoader(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public void start() {
    }

    public void stop() {
    }

    public void cancel() {
    }
}
