/*
 * Takes a fixed amount out of two balances inside one Firestore transaction: the owner document's
 * BP field is used up first, the referrer document's BPusers field covers the rest, and a reward
 * counter is lowered by one. Both documents are read before any update, because Firestore
 * transactions need all reads before writes. Throwing the ABORTED exception fails the whole
 * transaction, so none of the staged updates are committed.
 */
package app.referral;

import android.util.Log;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;

import java.util.Collections;

public final class BpDeductTransaction implements Transaction.Function {
    public final DocumentReference ownerRef;
    public final DocumentReference referrerRef;
    public final double amount;
    /**
     * rewardField names the counter inside rewardRef that is decremented only on the path where
     * the balances were enough.
     */
    public final DocumentReference rewardRef;
    public final String rewardField;

    public BpDeductTransaction(DocumentReference ownerRef, DocumentReference referrerRef, double amount, DocumentReference rewardRef, String rewardField) {
        this.ownerRef = ownerRef;
        this.referrerRef = referrerRef;
        this.amount = amount;
        this.rewardRef = rewardRef;
        this.rewardField = rewardField;
    }

    @Override
    public Object apply(Transaction transaction) throws FirebaseFirestoreException {
        DocumentSnapshot ownerSnapshot = transaction.get(ownerRef);
        DocumentSnapshot referrerSnapshot = transaction.get(referrerRef);

        // A missing field or a missing document reads as null here, and the next lines treat that
        // as a balance of zero.
        Double bpDouble = ownerSnapshot.getDouble("BP");
        Double bpUsuariosDouble = referrerSnapshot.getDouble("BPusers");
        bpDouble = (bpDouble != null) ? bpDouble : 0.0;
        bpUsuariosDouble = (bpUsuariosDouble != null) ? bpUsuariosDouble : 0.0;
        double bp = bpDouble;
        double bpUsuarios = bpUsuariosDouble;
        double totalBP = bp + bpUsuarios;

        Log.d("BPUpdate", "Current BP: " + bp + ", Referrals BP: " + bpUsuarios + ", Total BP: " + totalBP);

        double remaining = amount;

        // Worked example: amount 10, BP 4 and BPusers 8 give a total of 12, so this branch runs.
        // BP drops to 0 with 6 still owed, and BPusers becomes 8 - 6 = 2.
        if (totalBP >= remaining) {
            // A zero or negative BP is left untouched, so the full amount falls to BPusers.
            if (bp > 0) {
                if (bp >= remaining) {
                    transaction.update(ownerRef, Collections.singletonMap("BP", bp - remaining));
                    remaining = 0;
                } else {
                    remaining -= bp;
                    transaction.update(ownerRef, Collections.singletonMap("BP", 0.0));
                }
            }

            if (remaining > 0 && bpUsuarios >= remaining) {
                transaction.update(referrerRef, Collections.singletonMap("BPusers", bpUsuarios - remaining));
            } else if (remaining > 0) {
                // Edge case: There might be an issue if neither `BP` nor `BPusers` has enough balance
                throw new FirebaseFirestoreException("Insufficient BP for the deduction", FirebaseFirestoreException.Code.ABORTED);
            }
            // This update is staged in the same transaction, so the counter changes only if both
            // balance updates also commit. increment(-1) is applied relative to the stored value.
            transaction.update(rewardRef, rewardField, FieldValue.increment(-1));
            Log.d("RewardTransaction", "Decremented " + rewardField + " by -1");

        } else {
            Log.w("BPUpdate", "Insufficient BP. Total available BP: " + totalBP + ", Amount requested: " + remaining);
            throw new FirebaseFirestoreException("Insufficient BP for the deduction", FirebaseFirestoreException.Code.ABORTED);
        }
        // The transaction produces no value; callers learn only whether it succeeded or failed.
        return null;
    }
}
