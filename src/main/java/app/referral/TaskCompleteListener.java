/*
 * Handles completed Firestore document reads, with kind choosing how owner, extraA and extraB are
 * cast and used. Kind 1 reuses a user's stored miClavel or asks ReferralsActivity to create one.
 * Kind 0 checks a referrer document and either deletes the current user's ownerClavel and
 * referidoA or runs a ReferrerUpdateTransaction. Other kinds read BPusers into a one-slot array
 * and show the total. Failed tasks are only logged.
 */
package app.referral;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dorbevik.ReferralsActivity;

import java.util.HashMap;
import java.util.Map;

public final class TaskCompleteListener implements OnCompleteListener {

    public final Object owner; // El objeto en el que se llamará el método
    public final Object extraA; // Argumento extra A
    public final Object extraB; // Argumento extra B
    /**
     * Selects the branch and the runtime types of owner, extraA and extraB; a mismatch throws
     * ClassCastException when the task completes.
     */
    public final int kind;

    public TaskCompleteListener(Object owner, Object extraA, Object extraB, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extraA = extraA;
        this.extraB = extraB;
    }

    @Override
    public final void onComplete(Task task) {

        switch (kind) {

            case 1:
                ReferralsActivity refO =  (ReferralsActivity) owner;
                FirebaseFirestore frt =  (FirebaseFirestore) extraA;
                String userID =  (String) extraB; // Y entonces casteo para poder usarlo
                if (task.isSuccessful()) {
                    DocumentSnapshot document1 = (DocumentSnapshot) task.getResult();
                    // A missing document and a document without miClavel both fall through to
                    // creating a new code; only a non-null miClavel returns early.
                    if (document1.exists()) {
                        // Retrieve the existing miClavel value
                        String existingClavel = document1.getString("miClavel");
                        if (existingClavel != null) {
                            // Use the existing miClavel
                            Log.d("saveReferralLink", "miClavel already exists in Firestore: " + existingClavel);
                            refO.applyReferralCode(existingClavel);
                            return;
                        }
                    } else {
                        Log.w("saveReferralLink", "User document does not exist.");
                    }

                    // No existing miClavel found: create one
                    refO.createReferralCode(frt, userID);
                } else {
                    Log.w("saveReferralLink", "Failed to get user document.", task.getException());
                }
                break;

            default:
                ReferralsActivity refOB = (ReferralsActivity) owner;
                // Single-element arrays act as mutable slots shared with the caller.
                // bpForPersonExt[0] keeps its earlier value when BPusers is absent.
                double[] bpForPersonExt = (double[]) extraA;
                double[] increment = (double[]) extraB;
                if (task.isSuccessful()) {
                    DocumentSnapshot document = (DocumentSnapshot) task.getResult();
                    if (document != null && document.exists()) {
                        Double bpForPerson = document.getDouble("BPusers");
                        if (bpForPerson != null) {
                            bpForPersonExt[0]= bpForPerson;
                        }
                    } else {
                        Log.w("Firestore", "El documento 'BPusers' no existe");
                    }
                    // Shown even when the document is missing, using whatever the slot already
                    // held; for example, an increment of 5.0 and a BPusers of 12.0 show 17.0.
                    refOB.showBpTotal(increment[0] + bpForPersonExt[0]);

                } else {
                    Log.w("Firestore", "Error al obtener el documento 'BPusers'", task.getException());
                }


                break;
            case 0:
                // For kind 0, owner is a FirestoreUpdater, extraA the document that gets updated,
                // and extraB the document passed to the transaction.
                FirestoreUpdater rewards = (FirestoreUpdater) owner;
                DocumentReference mRef = (DocumentReference) extraA;
                DocumentReference ownerRef = (DocumentReference) extraB;
                if (task.isSuccessful()) {
                    DocumentSnapshot document2 = (DocumentSnapshot) task.getResult();
                    // When the referrer document is missing, the current user's two referral
                    // fields are deleted instead of running the transaction.
                    if (!document2.exists()) {
                        // Document does not exist, remove ownerClavel and referidoA
                        Log.w("BPreferralsUpdate", "Referidor document does not exist. Removing ownerClavel and referidoA from current user.");
                        Map<String, Object> updates = new HashMap<>();
                        updates.put("ownerClavel", FieldValue.delete());
                        updates.put("referidoA", FieldValue.delete());
                        // The deletion and the transaction report through different listener
                        // kinds, 0 and 7 here and 1 and 8 below, so their outcomes stay apart.
                        mRef.update(updates).addOnSuccessListener(new BpSuccessListener(rewards, 0)).addOnFailureListener(new FailureLogger(7));
                    } else {
                        // The transaction works on ownerRef, the document read by this task, not
                        // on mRef.
                        ReferrerUpdateTransaction trans = new ReferrerUpdateTransaction(ownerRef, 0);
                        rewards.firestore.runTransaction(trans)
                                .addOnSuccessListener(new BpSuccessListener(rewards, 1))
                                .addOnFailureListener(new FailureLogger(8));
                    }
                } else {
                    Log.w("BPreferralsUpdate", "Failed to retrieve referidor document.", task.getException());
                }
                break;
        }
    }
}
