/*
 * Handles a document read whose rewardKey field holds a reward count. Only if that count is
 * positive does it start the Firestore transaction that deducts it. A missing or non-positive
 * count stops the flow before any write: a short toast is shown and the caller's onFailure gets an
 * ABORTED exception. Otherwise the caller's onSuccess and onFailure are handed to the listeners
 * attached to the transaction's task.
 */
package app.referral;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;

public final class RewardDeductionListener implements OnSuccessListener {
    public final String rewardKey;
    public final DocumentReference userRef;
    public final DocumentReference counterRef;
    public final double amount;
    public final DocumentReference stockRef;
    public final OnSuccessListener onSuccess;
    public final OnFailureListener onFailure;
    public final FirestoreUpdater updater;

    public RewardDeductionListener(FirestoreUpdater updater, String rewardKey, DocumentReference userRef, DocumentReference counterRef, double amount, DocumentReference stockRef, OnSuccessListener onSuccess, OnFailureListener onFailure) {
        this.updater = updater;
        this.rewardKey = rewardKey;
        this.userRef = userRef;
        this.counterRef = counterRef;
        this.amount = amount;
        this.stockRef = stockRef;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onSuccess(Object result) {
        DocumentSnapshot snapshot = (DocumentSnapshot) result;
        FirestoreUpdater updater  = this.updater;
        String rewardKey   = this.rewardKey;
        DocumentReference userRef    = this.userRef;
        DocumentReference counterRef = this.counterRef;
        double amount       = this.amount;
        DocumentReference stockRef   = this.stockRef;

        // getLong yields null when the document lacks the field, and the next check treats that
        // like an empty stock.
        Long currentReward = snapshot.getLong(rewardKey);
        Log.d("RewardTransaction", "Current value of " + rewardKey + ": " + currentReward);

        // Example: a count of 0 or -2 stops here, while 5 goes on to the transaction.
        if (currentReward == null || currentReward <= 0) {
            Log.w("RewardTransaction", "Invalid reward value for " + rewardKey + ". No deduction performed.");
            Toast.makeText(updater.context, "Sin stock disponible", Toast.LENGTH_SHORT).show();
            // The caller's failure listener is invoked directly here, so it must cope with being
            // called when no Firestore task has failed.
            onFailure.onFailure(new FirebaseFirestoreException("Reward value is 0 or invalid", FirebaseFirestoreException.Code.ABORTED));
            return;
        }

        BpDeductTransaction rewardDeductTransaction =
                new BpDeductTransaction(
                        userRef,
                        counterRef,
                        amount,
                        stockRef,
                        rewardKey
                );
        // The transaction receives the same refs, amount and key this listener was built with; the
        // wrapper listeners get 1 and 0 as their kinds.
        updater.firestore.runTransaction(rewardDeductTransaction)
                .addOnSuccessListener(
                        new BpSuccessListener2(1, updater, onSuccess)
                )
                .addOnFailureListener(
                        new FailureHandler(0, updater, onFailure)
                );
    }
}
