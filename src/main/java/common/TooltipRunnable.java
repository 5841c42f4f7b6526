/*
 * Runs once on the main thread, after a delay, to save the tooltip timestamp and start the tooltip
 * sequence at step 0, as long as the fragment is still attached.
 */
package common;

import android.content.SharedPreferences;

import com.dorbevik.MainFragment;

import app.referral.TooltipSequenceListener;

/**
 * Posted by MainFragment.onResume. Stores when the tips were shown ("lastTooltipTime", read back
 * there for the 30-second gap) and starts the tip chain at step 0.
 */
public final class TooltipRunnable implements Runnable {
    public final MainFragment fragment;
    public final SharedPreferences preferences;
    /**
     * Captured when the runnable was posted, so the stored time is earlier than when run executes.
     */
    public final long now;
    public final int kind;

    public TooltipRunnable(MainFragment fragment, SharedPreferences preferences, long now, int kind) {
        this.fragment = fragment;
        this.preferences = preferences;
        this.now = now;
        this.kind = kind;
    }

    @Override
    public void run() {
        // It runs 700 ms after posting; by then the user may have left the screen.
        if (!fragment.isAdded()) {
            return;
        }
        // apply writes asynchronously, so the tip chain starts without waiting for the disk.
        preferences.edit().putLong("lastTooltipTime", now).apply();
        // The listener's onFinish is called directly to begin the chain at step 0 without a prior
        // step.
        new TooltipSequenceListener(fragment, 0).onFinish();
    }
}
