/*
 * Click handler for the referral option dialogs; modes 0 to 2 need the context to be a
 * ReferralsActivity. Mode 0 asks for confirmation before leaving, with its Salir button routed to
 * mode 2, which calls leaveReferral. Mode 1 runs a DialogDismissRunnable, first requiring help
 * tooltips to be turned off when they are on, and any other mode opens the app's store page.
 */
package app.referral;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dorbevik.ReferralsActivity;

public final class ReferralOptionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Context context;

    public ReferralOptionClickListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        Context context = this.context;
        switch (mode) {
            case 0:
                ReferralsActivity activity = (ReferralsActivity) context;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Se perdera el progreso diario no completado.");
                builder.setPositiveButton("Salir", new ReferralOptionClickListener(activity, 2));
                builder.setNegativeButton("Cancelar", new DismissListener(3));
                builder.create().show();
                dialog.dismiss();
            break;
            case 1:
                ReferralsActivity activity2 = (ReferralsActivity) context;
                SharedPreferences preferences = activity2.getSharedPreferences("AppPrefs", android.content.Context.MODE_PRIVATE);
                // showHelpTooltips defaults to true, so a user who never set it sees the disable
                // prompt first.
                boolean showTooltips = preferences.getBoolean("showHelpTooltips", true);
                if (showTooltips) {
                    DialogDismissRunnable dismissRunnable = new DialogDismissRunnable(activity2, dialog, 0);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(activity2);
                    builder2.setTitle("Desactivar Ayuda en Pantalla");
                    builder2.setMessage("Tienes las ayudas activadas. Desactivarlas antes de continuar");
                    builder2.setNegativeButton("Cancelar", new DismissListener(4));
                    // Pressing Desactivar runs ReferralDialogListener's default mode, which turns
                    // tooltips off and then runs this runnable built with mode 0; with tooltips
                    // already off, a runnable built with mode 1 goes through runAction instead.
                    builder2.setPositiveButton("Desactivar", new ReferralDialogListener(activity2, dismissRunnable, 2));
                    builder2.create().show();
                } else {
                activity2.runAction(new DialogDismissRunnable(activity2, dialog, 1));
                }
            break;
            case 2:
                ((ReferralsActivity) context).leaveReferral();
            break;
            default:
            // The market scheme URI is meant for a store app, and the package name comes from the
            // context, so the page shown is this app's own.
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(playStoreIntent);
        }
    }
}
