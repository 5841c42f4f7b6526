/*
 * Finishes the activity that owns a dialog when that dialog is dismissed.
 */
package app.referral;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class FinishOnDismissListener  implements DialogInterface.OnDismissListener {
    public final Context context;

    public FinishOnDismissListener(final Context context) {
        super();
        this.context = context;
    }

    /**
     * The cast needs context to be an Activity; any other Context throws ClassCastException here.
     */
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        ((Activity)this.context).finish();
    }
}
