/*
 * Finds the ReferralsActivity through the listener that posted this runnable and calls
 * refreshScreen on it.
 */
package app.referral;

import com.dorbevik.ReferralsActivity;

/**
 * Runnable posted a moment after the referral screen's sign-in (kind 26), sign-out (27) or joining
 * a referrer (25): shows the screen again in its new state. owner is the listener that posted it.
 */
public final class RefreshScreenRunnable implements Runnable {

    public final Object owner;

    public final int kind;

    public RefreshScreenRunnable(final Object owner, final int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 25 reads the activity field of a ReferralCompleteListener. Every other kind casts
        // owner to AuthResultListener and its target to ReferralsActivity, so a mismatched owner
        // throws ClassCastException.
        final ReferralsActivity activity = this.kind == 25
                ? ((ReferralCompleteListener) this.owner).activity
                : (ReferralsActivity) ((AuthResultListener) this.owner).target;
        activity.refreshScreen();
    }
}
