/*
 * Handles the success of several Firestore and Auth tasks in one listener class, where kind picks
 * the branch and account and argument hold whatever that branch casts them to. Kind 0 copies a
 * daily timestamp into local preferences, 1 reports a finished BP-and-reward transaction and
 * passes the result on, and 2 re-reads the BP document after an update. Kind 3 logs a
 * subcollection document deletion, and any other kind follows the user document deletion by
 * deleting the signed-in account. Each branch casts without checks, so the constructor arguments
 * must match the kind or a ClassCastException is thrown.
 */
package app.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import util.LogMessageBuilder;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.dorbevik.ReferralsActivity;

public final class BpSuccessListener2 implements com.google.android.gms.tasks.OnSuccessListener {
    public final int kind;
    /**
     * Typed per branch: a FirestoreUpdater for kinds 0 to 2, a subcollection name for kind 3, and
     * a ReferralsActivity otherwise.
     */
    public final Object account;
    /**
     * Typed per branch: the written Timestamp, the caller's listener, the updated
     * DocumentReference, the deleted QueryDocumentSnapshot, or the user id.
     */
    public final Object argument;

    public BpSuccessListener2(int kind, Object account, Object argument) {
        this.kind = kind;
        this.account = account;
        this.argument = argument;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.account;
        switch (kind) {
            case 0:
                FirestoreUpdater firestoreUpdater = (FirestoreUpdater) target;
                Timestamp timestamp = (Timestamp) argument;
                Log.d("BPDaily", "bpDaily field updated successfully");
                // Writes to BPPreferences, the same file that FirestoreUpdater.setCallsCompleted
                // uses.
                SharedPreferences.Editor edit = firestoreUpdater.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).edit();
                // Stored as epoch milliseconds, so readers compare it with millisecond clock
                // values.
                edit.putLong("bpDailyTime", timestamp.toDate().getTime());
                edit.apply();
                return;
            case 1:
                FirestoreUpdater rewardUpdater = (FirestoreUpdater) target;
                OnSuccessListener onSuccessListener = (OnSuccessListener) argument;
                Void voidResult = (Void) result;
                Log.d("BPUpdate", "Transaction successful for BP and reward");
                Context context = rewardUpdater.context;
                Toast.makeText(context, "Completado", Toast.LENGTH_SHORT).show();
                Toast.makeText(context, "Nos comunicaremos por mail para verificación", Toast.LENGTH_LONG).show();
                // Runs after both toasts are queued and hands the caller the transaction's Void
                // result.
                onSuccessListener.onSuccess(voidResult);
                return;
            case 2:
                FirestoreUpdater bpUpdater = (FirestoreUpdater) target;
                DocumentReference documentReference = (DocumentReference) argument;
                Void unusedUpdate = (Void) result;
                Log.d("BPUpdate", "BP successfully updated!");
                // Fetches the document again so that FirestoreCheckListener kind 3 works on the
                // fresh snapshot instead of the pre-update one.
                documentReference.get().addOnCompleteListener(new FirestoreCheckListener(bpUpdater, 3));
                return;
            case 3:
                String subcollection = (String) target;
                DocumentSnapshot documentSnapshot = (QueryDocumentSnapshot) argument;
                Void unusedDelete = (Void) result;
                String[] entries = ReferralsActivity.entries;
                // The logged path has the form subcollection/documentId, for example bp/bpId.
                Log.d("deleteDataFromFirestore", LogMessageBuilder.builder("Documento eliminado en subcolección: ", subcollection, "/") + documentSnapshot.getId());
                return;
            default:
                ReferralsActivity referralsActivity = (ReferralsActivity) target;
                String uid = (String) argument;
                Void unusedMain = (Void) result;
                String[] activityEntries = ReferralsActivity.entries;
                Log.d("deleteDataFromFirestore", "Documento principal eliminado: users/" + uid);
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                // Account deletion is attempted only when someone is signed in, and its outcome
                // goes to AccountCompleteListener kind 4.
                if (currentUser != null) {
                    currentUser.delete().addOnCompleteListener(new AccountCompleteListener(4, referralsActivity, currentUser));
                }
                // Runs at once, without waiting for the account deletion to finish, and also when
                // no user is signed in.
                referralsActivity.setReferralState(false);
                return;
        }
    }
}
