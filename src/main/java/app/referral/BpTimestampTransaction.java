/*
 * Writes one timestamp field to a Firestore document inside a transaction, and creates the
 * document when it is missing. The readmit code picks the key, either the given field name or that
 * name prefixed with lastupdate_. It also picks the value, either the current device time or that
 * time minus twelve hours. Every case reads the document first and only then writes, as Firestore
 * transactions need all reads before writes.
 */
package app.referral;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;

import java.util.HashMap;

/**
 * Used as the function given to runTransaction. Firestore may call apply more than once when it
 * retries a transaction, and this class keeps no state between runs.
 */
public final class BpTimestampTransaction implements Transaction.Function {

    public final int readmit;

    public final DocumentReference reference;

    /**
     * Either the stored key itself (codes 0 and 1) or the suffix after lastupdate_ (code 2 and the
     * default).
     */
    public final String field;

    public BpTimestampTransaction(final DocumentReference reference, final String field, final int readmit) {
        super();
        this.readmit = readmit;
        this.reference = reference;
        this.field = field;
    }

    @Override
    public final Object apply(final Transaction transaction) throws FirebaseFirestoreException {
        switch (this.readmit) {
            default: {
                final DocumentSnapshot snapshot = transaction.get(this.reference);
                final Timestamp now = Timestamp.now();
                // For field BP this gives the key lastupdate_BP.
                final String key = "lastupdate_" + this.field;
                final HashMap hashMap = new HashMap();
                hashMap.put(key, now);
                // update fails on a document that does not exist, so a missing document is created
                // with set instead and then holds only this one field.
                if (snapshot.exists()) {
                    transaction.update(this.reference, hashMap);
                    return null;
                }
                transaction.set(this.reference, hashMap);
                return null;
            }
            case 2: {
                final DocumentSnapshot snapshot = transaction.get(this.reference);
                final Timestamp now = Timestamp.now();
                // Only the seconds are shifted and the nanoseconds are kept, so they stay in the
                // range Timestamp accepts.
                final long seconds = now.getSeconds();
                final int nanoseconds = now.getNanoseconds();
                // 12 hours earlier
                final Timestamp timestamp = new Timestamp(seconds - 43200L, nanoseconds);
                final String key = "lastupdate_" + this.field;
                final HashMap hashMap = new HashMap();
                hashMap.put(key, timestamp);
                if (snapshot.exists()) {
                    transaction.update(this.reference, hashMap);
                    return null;
                }
                transaction.set(this.reference, hashMap);
                return null;
            }
            case 1: {
                final DocumentSnapshot snapshot = transaction.get(this.reference);
                final Timestamp now = Timestamp.now();
                final long seconds = now.getSeconds();
                final int nanoseconds = now.getNanoseconds();
                // 12 hours earlier
                final Timestamp timestamp = new Timestamp(seconds - 43200L, nanoseconds);
                final String field = this.field;
                final HashMap hashMap = new HashMap();
                hashMap.put(field, timestamp);
                if (snapshot.exists()) {
                    transaction.update(this.reference, hashMap);
                    return null;
                }
                transaction.set(this.reference, hashMap);
                return null;
            }
            case 0: {
                final DocumentSnapshot snapshot = transaction.get(this.reference);
                final Timestamp now = Timestamp.now();
                final HashMap hashMap = new HashMap();
                hashMap.put(this.field, now);
                if (snapshot.exists()) {
                    transaction.update(this.reference, hashMap);
                    return null;
                }
                transaction.set(this.reference, hashMap);
                return null;
            }
        }
    }
}
