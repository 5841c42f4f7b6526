/*
 * Runs as a single Task success callback whose branch is fixed by an integer action code given at
 * construction, each branch reacting to a different finished Firestore write. Code 0 removes the
 * stored referral owner and referral id from "AppPrefs" and shows a toast. Code 1 starts a
 * Firestore transaction on the referrer's "bptimes" document for the signed-in user. Any other
 * code stores a starting BP value. The FirestoreUpdater supplies the Context and the Firestore
 * instance these branches use.
 */
package app.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

public final class BpSuccessListener implements OnSuccessListener {

    /**
     * Picks the branch in onSuccess; 0 and 1 are handled explicitly, and every other value falls
     * to the default branch.
     */
    public final int action;

    public final FirestoreUpdater manager;

    public BpSuccessListener(FirestoreUpdater manager, int action) {
        this.action = action;
        this.manager = manager;
    }

    @Override
    public final void onSuccess(Object object) {
        FirestoreUpdater manager = this.manager;
        switch (this.action) {
            case 0: {
                Log.d("BPreferralsUpdate", "Successfully removed ownerClavel and referidoA.");
                Context context = manager.context;
                // Two separate editors each apply one removal, and both keys end up gone from the
                // same "AppPrefs" file, so a later read of savedReferralId returns null.
                SharedPreferences.Editor editor = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit();
                editor.remove("ownerClavel");
                editor.apply();
                SharedPreferences.Editor editor2 = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit();
                editor2.remove("savedReferralId");
                editor2.apply();
                Toast.makeText(context, "TU REFERIDO BORRO SU CUENTA", Toast.LENGTH_SHORT).show();
                return;
            }
            // The follow-up transaction runs only when a user is signed in and a referrer id was
            // saved; otherwise the branch only logs a warning under "LastUpdateField".
            case 1: {
                Log.d("BPreferralsUpdate", "BPusers successfully updated!");
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                String message;
                if (currentUser == null) {
                    message = "Current user is null.";
                } else {
                    String referrerId = manager.context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("savedReferralId", null);
                    if (referrerId != null) {
                        String uid = currentUser.getUid();
                        FirebaseFirestore firestore = manager.firestore;
                        DocumentReference reference = firestore.collection("users").document(referrerId)
                                .collection("BPuserstime").document("bptimes");
                        // The transaction gets the referrer's document and the current uid, and
                        // its own success and failure listeners report the outcome, so this
                        // callback returns at once without waiting.
                        firestore.runTransaction(new BpTimestampTransaction(reference, uid, 3))
                                .addOnSuccessListener(new FirestoreSuccessListener(uid, 1))
                                .addOnFailureListener(new FirestoreFailureListener(uid, 1));
                        return;
                    }
                    message = "No referidor ID found in SharedPreferences.";
                }
                Log.w("LastUpdateField", message);
                return;
            }
            default: {
                Log.d("BPUpdate", "BP document created successfully!");
                SharedPreferences.Editor editor = manager.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).edit();
                // Overwrites any existing BP value in "BPPreferences" with 0.025.
                editor.putFloat("BP", 0.025f);
                editor.apply();
                return;
            }
        }
    }
}
