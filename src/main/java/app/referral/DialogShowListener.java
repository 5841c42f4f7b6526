/*
 * Attaches a StorePageClickListener with code 4 to the positive button once the dialog shows.
 */
package app.referral;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Sets the dialog's positive-button click listener.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;

    public final Context context;

    public DialogShowListener(final AlertDialog dialog, final Context context) {
        super();
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        // getButton returns null before the dialog is shown, so this must run in onShow. A
        // listener set directly on the button also replaces the dialog's default dismiss on click.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new StorePageClickListener(this.context, 4));
    }
}
