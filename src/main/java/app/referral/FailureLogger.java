/*
 * Failure callback for Google Play Services tasks that writes a warning log whose tag and message
 * are picked by the code given at construction. Codes 0 to 13 each name one operation, and any
 * other code is logged at error level as an email send failure with the exception message
 * appended.
 */
package app.referral;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureLogger implements OnFailureListener {
    public final int code;

    public FailureLogger(int code) {
        this.code = code;
    }

    @Override
    public final void onFailure(Exception e) {
        int code = this.code;
        // For example, new FailureLogger(5) logs under the tag BPDaily, and codes 0 and 1 carry
        // the field names completadoCLICKS and completadoTIME that FirestoreSuccessListener2
        // stores on success.
        switch (code) {
            case 0: {
                Log.w("FirestoreUpdater", "Error updating completadoCLICKS field", e);
            break;
            }
            case 1: {
                Log.w("FirestoreUpdater", "Error updating completadoTIME field", e);
            break;
            }
            case 2: {
                Log.w("Completado", "Error updating completado field", e);
            break;
            }
            case 3: {
                Log.w("Completado", "Error creating completado field", e);
            break;
            }
            case 4: {
                Log.w("BPUserTimeUpdate", "Error updating BPuserstime", e);
            break;
            }
            case 5: {
                Log.w("BPDaily", "Error updating bpDaily field", e);
            break;
            }
            case 6: {
                Log.w("BPUserTimeUpdate", "Error updating BPuserstime with modified time", e);
            break;
            }
            case 7: {
                Log.w("BPreferralsUpdate", "Error removing ownerClavel and referidoA", e);
            break;
            }
            case 8: {
                Log.w("BPreferralsUpdate", "Error updating BPusers", e);
            break;
            }
            case 9: {
                Log.w("BPUpdate", "Error updating BP", e);
            break;
            }
            case 10: {
                Log.w("BPUpdate", "Error creating BP document", e);
            break;
            }
            case 11: {
                Log.w("BPInit", "Error initializing BP field", e);
                break;
            }
            case 12: {
                Log.w("saveReferralsActivity", "Error saving code", e);
                break;
            }
            case 13: {
                Log.w("saveReferralsActivity", "Error saving referral link and Name-Email", e);
                break;
            }
            default: {
                // The exception is passed along with its message, so the stack trace reaches the
                // log; a null message is concatenated as the text null.
                Log.e("EmailError", "Error sending email: " + e.getMessage(), e);
            break;
            }
        }
    }
}
