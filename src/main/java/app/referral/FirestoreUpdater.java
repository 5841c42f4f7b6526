/*
 * Wraps the signed-in user's Firestore data for BP points, rewards and completion flags. Each
 * method starts an asynchronous read or write and hands the result to a listener class that
 * carries this instance. Every method that touches Firestore first checks FirebaseAuth for a
 * current user and only logs a warning when there is none. The listeners reach BPPreferences
 * through the context field, so it must stay valid while tasks are pending.
 */
package app.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

public final class FirestoreUpdater {
    public final Context context;
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Another name for the same instance as firestore, not a second connection.
     */
    public final FirebaseFirestore db = firestore;

    public FirestoreUpdater(Context context) {
        this.context = context;
    }

    public final void checkUserData() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Log.w("checkUserDataInFirestore", "Current user is null.");
            return;
        }
        String uid = currentUser.getUid();
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        // Both reads start together and can finish in either order, so FirestoreCheckListener
        // kinds 0 and 1 tell the two results apart.
        firebaseFirestore.collection("users").document(uid).collection("BPuserstime").get().addOnCompleteListener(new FirestoreCheckListener(this, 0));
        firebaseFirestore.collection("users").document(uid).collection("referrals").get().addOnCompleteListener(new FirestoreCheckListener(this, 1));
    }

    /**
     * Same as updateBp. Nothing here changes the sign of points, so the caller supplies the amount
     * in the form updateBp expects.
     */
    public final void deductBp(double points, String description, OnSuccessListener rewardCompletionListener, OnFailureListener failureCallback) {
        updateBp(points, description, rewardCompletionListener, failureCallback);
    }

    public final void updateBp(double points, String description, OnSuccessListener rewardCompletionListener, OnFailureListener failureCallback) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Log.w("BPUpdate", "Current user is null.");
            return;
        }
        String uid = currentUser.getUid();
        FirebaseFirestore firebaseFirestore = this.firestore;
        // The balance lives at users/{uid}/bp/bpId, next to users/{uid}/BPreferrals/BPusers and
        // the shared rewards/rewardsDoc.
        DocumentReference bpDocument = firebaseFirestore.collection("users").document(uid).collection("bp").document("bpId");
        DocumentReference bpUsersDocument = firebaseFirestore.collection("users").document(uid).collection("BPreferrals").document("BPusers");
        DocumentReference rewardsDocument = firebaseFirestore.collection("rewards").document("rewardsDoc");
        // The rewards document is read first. On success, RewardDeductionListener gets all three
        // references, the amount and both callbacks to carry out the update. A failed read goes to
        // RewardStockFailureListener with the description and the failure callback.
        rewardsDocument.get().addOnSuccessListener(new RewardDeductionListener(this, description, bpDocument, bpUsersDocument, points, rewardsDocument, rewardCompletionListener, failureCallback)).addOnFailureListener(new RewardStockFailureListener(this, description, failureCallback));
    }

    /**
     * Same as setCallsCompleted.
     */
    public final void setCompleted(boolean completed) {
        setCallsCompleted(completed);
    }

    public final void setCallsCompleted(boolean completed) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).edit();
        edit.putBoolean("completadoCalls", completed);
        // apply writes to disk asynchronously, but readers in this process see the new value at
        // once.
        edit.apply();
    }

    /**
     * Returns null when no user is signed in, so callers must check before removing the
     * registration. Otherwise the caller owns the registration and must remove it to stop updates.
     */
    public final ListenerRegistration listenUserData(UserDataCallback userDataCallback) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Log.w("FirestoreUpdater", "Current user is null.");
            return null;
        }
        // Listens to the whole users/{uid} document and gives CompletadoEventListener both this
        // instance and the callback.
        return this.firestore.collection("users").document(currentUser.getUid()).addSnapshotListener(new CompletadoEventListener(this, userDataCallback));
    }

    public final void setUserFlag(boolean enabled) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Log.w("FirestoreUpdater", "Current user is null.");
            return;
        }
        DocumentReference document = this.firestore.collection("users").document(currentUser.getUid());
        // UserFlagUpdater gets the read result and the reference to write back to. Mode 0 here
        // differs from setUserFlagCheck only by its mode number.
        document.get().addOnCompleteListener(new UserFlagUpdater(this, enabled, document, 0));
    }

    public final void updateCompletedCount(int i) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Log.w("Completado", "Current user is null.");
            return;
        }
        // Uses the default Firestore instance, the same one the firestore field holds.
        DocumentReference document = FirebaseFirestore.getInstance().collection("users").document(currentUser.getUid());
        // The document is read before DocumentCompleteListener applies i to it.
        document.get().addOnCompleteListener(new DocumentCompleteListener(i, document, this));
    }

    public final void setUserFlagCheck(boolean enabled) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Log.w("FirestoreUpdater", "Current user is null.");
            return;
        }
        DocumentReference document = this.firestore.collection("users").document(currentUser.getUid());
        document.get().addOnCompleteListener(new UserFlagUpdater(this, enabled, document, 1));
    }
}
