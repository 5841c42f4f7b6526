/*
 * Click handler for the referral dialogs of ReferralsActivity, with the payload typed by mode.
 * Mode 0 takes a referral code, dismisses the first dialog and shows a warning whose accept button
 * is this class again in mode 1 with the same code. Mode 1 pulls the referral key out of the code,
 * rejects bad or self keys with a toast, and otherwise reads the clavel document for that key and
 * hands the result to ReferralCompleteListener. Any other mode takes a Runnable, turns off help
 * tooltips, runs it and dismisses.
 */
package app.referral;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dorbevik.ReferralsActivity;

public final class ReferralDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ReferralsActivity activity;
    public final Object payload;

    public ReferralDialogListener(ReferralsActivity activity, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        ReferralsActivity activity = this.activity;
        Object payload = this.payload;
        switch (mode) {
            case 0:
                String referralCode = (String) payload;
                dialog.dismiss();
                
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Advertencia sobre referidos");
                builder.setMessage("Al sumarse a un referido, ingresarás a los desafíos diarios. Esto reiniciará tu progreso cada 7 horas.");
                builder.setPositiveButton("Aceptar", new ReferralDialogListener(activity, referralCode, 1));
                builder.setNegativeButton("Cancelar", new DismissListener(2));
                builder.create().show();
            break;
            case 1:
                String referralCodeProcess = (String) payload;
                dialog.dismiss();
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                SharedPreferences preferences = activity.getSharedPreferences("AppPrefs", android.content.Context.MODE_PRIVATE);
                String clavelCreador = preferences.getString("miClavel", null);
                // Mode 1 expects a signed-in user, whose uid becomes the referred key.
                String clavelReferido = user.getUid();
                String codeA = referralCodeProcess;
                String extractedCodeB = null;

                if (codeA != null) {
                    // Spaces are removed and the key is the text after the last /user/, so
                    // host/user/ AB12 becomes host/user/AB12 and yields AB12; without /user/ the
                    // key stays null.
                    String cleanCode = codeA.replace(" ", "");
                    int lastUserIndex = cleanCode.lastIndexOf("/user/");
                    if (lastUserIndex != -1) {
                        extractedCodeB = cleanCode.substring(lastUserIndex + 6);
                    }
                }

                String nombreEmailReferido = user.getEmail();
                
                // A code that is missing (no "/user/"), empty or followed by a further slash is
                // rejected here: it could not name a document.
                if (extractedCodeB == null || extractedCodeB.isEmpty() || extractedCodeB.contains("/")) {
                    Toast.makeText(activity.getApplicationContext(), "Link de referido no válido", Toast.LENGTH_SHORT).show();
                } else if (!extractedCodeB.equals(clavelCreador)) {
                    // A null miClavel never equals the key, so a user with no stored key of their
                    // own always goes on to this lookup.
                    db.collection("clavel").document(extractedCodeB).get().addOnCompleteListener(new ReferralCompleteListener(activity, clavelReferido, nombreEmailReferido, extractedCodeB));
                } else {
                    Toast.makeText(activity.getApplicationContext(), "No puedes referirte a ti mismo", Toast.LENGTH_SHORT).show();
                }
            break;
            default:
                Runnable postRunnable = (Runnable) payload;
                SharedPreferences.Editor editor = activity.getSharedPreferences("AppPrefs", android.content.Context.MODE_PRIVATE).edit();
                // apply updates the in-memory value at once, so the runnable run next already
                // reads showHelpTooltips as false.
                editor.putBoolean("showHelpTooltips", false);
                editor.apply();
                // A null payload skips straight to the dismiss.
                if (postRunnable != null) {
                    postRunnable.run();
                }
                dialog.dismiss();
            break;
        }
    }
}
