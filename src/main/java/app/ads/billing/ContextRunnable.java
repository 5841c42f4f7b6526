/*
 * Runs AdsInitializer.initialize for a stored context while holding the owner's lock, so it never
 * overlaps other code synchronized on that lock.
 */
package app.ads.billing;

import android.content.Context;

public final class ContextRunnable implements Runnable {
    public final int caseId;
    public final AdsInitializer owner;
    public final Context context;

    public ContextRunnable(AdsInitializer owner, Context context, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        // Every caseId, including 0, takes the same path, so the value does not change behavior.
        switch (caseId) {
            case 0: {
                AdsInitializer owner = this.owner;
                Context context = this.context;
                synchronized (owner.lock) {
                    owner.initialize(context);
                }
                break;
            }

            default: {
                AdsInitializer owner = this.owner;
                Context context1 = this.context;
                synchronized (owner.lock) {
                    owner.initialize(context1);
                }
                break;
            }
        }
    }
}
