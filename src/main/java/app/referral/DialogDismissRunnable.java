package app.referral;

import android.content.DialogInterface;

import com.dorbevik.ReferralsActivity;

/**
 * Resets the activity's session state and dismisses the dialog; mode 0 first hands the work to the activity.
 */
public final class DialogDismissRunnable implements Runnable {

    public final int readmit;

    public final ReferralsActivity activity;

    public final DialogInterface dialog;

    public DialogDismissRunnable(final ReferralsActivity activity, final DialogInterface dialog, final int readmit) {
        super();
        this.readmit = readmit;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.readmit) {
            // Mode 0 hands a mode-2 copy to activity.runAction instead of doing the work inline.
            // Modes 1 and 2 do identical work: mark the session started, refresh, then dismiss.
            case 0: {
                final String[] entries = ReferralsActivity.entries;
                this.activity.runAction(new DialogDismissRunnable(this.activity, this.dialog, 2));
                return;
            }
            case 1: {
                final String[] entries = ReferralsActivity.entries;
                this.activity.setReferralState(true);
                this.activity.refreshScreen();
                this.dialog.dismiss();
                return;
            }
            default: {
                final String[] entries = ReferralsActivity.entries;
                this.activity.setReferralState(true);
                this.activity.refreshScreen();
                this.dialog.dismiss();
                return;
            }
        }
    }
}
