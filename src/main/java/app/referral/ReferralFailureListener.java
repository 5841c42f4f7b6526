/*
 * Reports failures of referral and subscription tasks, with kind choosing between a log line and a
 * toast. Kinds 1 and 2 cast target to ReferralsActivity to get the toast context, while kind 0 and
 * any other kind ignore target.
 */
package app.referral;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.dorbevik.ReferralsActivity;

public final class ReferralFailureListener implements OnFailureListener {
    public final int kind;
    public final Object target;

    public ReferralFailureListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exception) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Log.w("ReferralsActivity", "Error getting referral link", exception);
                return;
            case 1:
                // Kind 1 follows the write of the owner's referrals entry in
                // ReferralCompleteListener.
                Toast.makeText(((ReferralsActivity) target).getApplicationContext(), "Error al usar el link de referido: " + exception.getMessage(), Toast.LENGTH_LONG).show();
                return;
            case 2:
                // Kind 2 follows the update of the joining user's document in
                // ReferralCompleteListener.
                Toast.makeText(((ReferralsActivity) target).getApplicationContext(), "Error al guardar el ID de referido: " + exception.getMessage(), Toast.LENGTH_LONG).show();
                return;
            default:
                // Any kind other than 0 to 2 logs a failed subscription token removal.
                Log.e("Subscription", "Error al eliminar el token de suscripción de Firestore: " + exception.getMessage());
                return;
        }
    }
}
