/*
 * Builds and shows a non-cancelable update dialog whose dismissal finishes the calling activity.
 */
package app.referral;

import android.app.AlertDialog;
import android.content.Context;

import com.dorbevik.R;

public abstract class UpdateDialogs {
    public static void showUpdateDialog(final Context context) {
        final AlertDialog show = new AlertDialog.Builder(context).setTitle(R.string.update_available)
                .setMessage(R.string.update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.update, new ReferralOptionClickListener(context, 3))
                .create();
        // Both listeners are set before show so that onShow fires. context must be an Activity for
        // the dismiss listener's cast.
        show.setOnShowListener(new DialogShowListener(show, context));
        show.setOnDismissListener(new FinishOnDismissListener(context));
        show.show();
    }
}
