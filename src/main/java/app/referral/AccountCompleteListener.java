/*
 * Handles one task completion for the referral screen, choosing the branch by kind. Kind 2 seeds a
 * bp document only when the read found none. Every other kind finishes an account deletion: it
 * signs out of Google, resets the local state and redraws the screen.
 */
package app.referral;

import android.util.Log;

import com.dorbevik.ReferralsActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;

import java.util.HashMap;


/**
 * Completion handler of the referral screen. kind 2 (after sign-in, activity and the user's
 * bp/bpId reference): creates the BP document when it is missing. kind 4 (activity and the
 * FirebaseUser whose delete() completed): on success the account is gone, so the Google account is
 * forgotten and the local state is reset as after a sign-out; either way the screen shows the
 * sign-in state that remains.
 */
public final class AccountCompleteListener implements OnCompleteListener {

    /**
     * Only 2 takes the document branch; every other value, not only 4, takes the deletion branch.
     */
    public final int kind;

    public final Object owner;

    /**
     * For kind 2 this is the DocumentReference written when the read finds no document; the
     * deletion branch never reads it.
     */
    public final Object argument;

    public AccountCompleteListener(final int kind, final Object owner, final Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onComplete(final Task task) {
        // The cast runs before the switch, so owner must be a ReferralsActivity even for kind 2,
        // which otherwise ignores it.
        final ReferralsActivity activity = (ReferralsActivity) this.owner;
        switch (this.kind) {
            case 2: {
                final DocumentReference reference = (DocumentReference) this.argument;
                if (!task.isSuccessful()) {
                    Log.w("BPInit", "Error getting BP document", task.getException());
                    return;
                }
                // The result is cast to DocumentSnapshot, so for kind 2 this listener must be
                // attached to a get() of argument.
                if (((DocumentSnapshot) task.getResult()).exists()) {
                    Log.d("BPInit", "BP field already exists");
                    return;
                }
                // A signed-in user starts with no points; the daily award adds to this field.
                final HashMap hashMap = new HashMap();
                hashMap.put("BP", 0.0);
                // lastUpdated takes the server's clock, not the device's.
                hashMap.put("lastUpdated", FieldValue.serverTimestamp());
                // Only a failed write is reported, through FailureLogger 11; nothing retries it.
                reference.set(hashMap).addOnFailureListener(new FailureLogger(11));
                return;
            }
            default: {
                if (task.isSuccessful()) {
                    Log.d("deleteDataFromFirestore", "Cuenta eliminada");
                    GoogleSignInStandIn.signOut(activity);
                    // AuthResultListener kind 1 is run directly with this same task, so the local
                    // reset happens at once and is not queued again.
                    new AuthResultListener(activity, 1).onComplete(task);
                } else {
                    Log.w("deleteDataFromFirestore", "Error al eliminar la cuenta", task.getException());
                }
                // Runs on both outcomes and shows whatever user FirebaseAuth still reports, so a
                // failed delete leaves the signed-in views in place.
                ReferralsActivity.updateUI(activity, activity.auth.getCurrentUser());
                return;
            }
        }
    }
}
