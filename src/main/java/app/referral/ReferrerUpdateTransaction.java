/*
 * Adds AMOUNT to one numeric field of one document inside a Firestore transaction, choosing the
 * field by kind. The read and the write share the transaction, so Firestore reruns apply when the
 * document changes concurrently, and no credit is lost.
 */
package app.referral;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;

import java.util.HashMap;

/**
 * Credits the daily award inside a transaction. kind 1: "BP" of the user's own bp/bpId document
 * (BpUpdateListener); kind 0: "BPusers" of the referrer's BPreferrals/BPusers document
 * (TaskCompleteListener). The value read is increased by AMOUNT; a missing document or field
 * starts at AMOUNT. The code names no credit, so AMOUNT is the 0.025 a new BP document starts
 * with (BpUpdateListener).
 */
public final class ReferrerUpdateTransaction implements Transaction.Function {

    public static final double AMOUNT = 0.025;

    public final int kind;

    public final DocumentReference reference;

    public ReferrerUpdateTransaction(final DocumentReference reference, final int kind) {
        super();
        this.kind = kind;
        this.reference = reference;
    }

    @Override
    public final Object apply(final Transaction transaction) throws FirebaseFirestoreException {
        // Only kind 1 selects BP; every other kind, not just 0, selects BPusers.
        final String field = this.kind == 1 ? "BP" : "BPusers";
        final DocumentSnapshot snapshot = transaction.get(this.reference);
        // A missing document is created holding only this field, set to 0.025.
        if (!snapshot.exists()) {
            final HashMap hashMap = new HashMap();
            hashMap.put(field, AMOUNT);
            transaction.set(this.reference, hashMap);
            return null;
        }
        // getDouble returns null for an absent field, which counts as 0.0. A document without the
        // field becomes 0.025, and one holding 1.0 becomes 1.025.
        final Double current = snapshot.getDouble(field);
        transaction.update(this.reference, field, (current == null ? 0.0 : current) + AMOUNT);
        // The transaction yields null; the update is its only effect.
        return null;
    }
}
