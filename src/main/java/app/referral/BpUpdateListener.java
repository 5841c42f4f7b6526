/*
 * Reacts to a finished read of a Firestore document and chooses the next write from the result.
 * Code 0 stamps the bpDaily field with the current time on an existing document and passes that
 * same time to BpSuccessListener2. Any other code either runs ReferrerUpdateTransaction on an
 * existing document or creates the document with a starting BP value. The owner supplies the
 * Firestore instance used for the transaction.
 */
package app.referral;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;

import java.util.HashMap;

public final class BpUpdateListener implements OnCompleteListener {

    public final int readmit;

    public final FirestoreUpdater owner;

    public final DocumentReference reference;

    public BpUpdateListener(final int readmit, final DocumentReference reference, final FirestoreUpdater owner) {
        super();
        this.readmit = readmit;
        this.owner = owner;
        this.reference = reference;
    }

    @Override
    public final void onComplete(final Task task) {
        switch (this.readmit) {
            default: {
                // getResult is read only after isSuccessful, because a failed Task throws from
                // getResult.
                if (task.isSuccessful()) {
                    Task task2;
                    FailureLogger failureLogger;
                    if (((DocumentSnapshot)task.getResult()).exists()) {
                        final ReferrerUpdateTransaction transaction = new ReferrerUpdateTransaction(this.reference, 1);
                        task2 = this.owner.db.runTransaction(transaction).addOnSuccessListener(new BpSuccessListener2(2, this.owner, this.reference));
                        // Each write path gets its own FailureLogger code, 9 for the transaction
                        // and 10 for the first write, so the logs tell them apart.
                        failureLogger = new FailureLogger(9);
                    }
                    else {
                        // First BP document for this user
                        final HashMap hashMap = new HashMap();
                        hashMap.put("BP", 0.025);
                        hashMap.put("lastUpdated", FieldValue.serverTimestamp());
                        task2 = this.reference.set(hashMap).addOnSuccessListener(new BpSuccessListener(this.owner, 2));
                        failureLogger = new FailureLogger(10);
                    }
                    // The failure listener is attached once here, to whichever task the branch
                    // built.
                    task2.addOnFailureListener(failureLogger);
                }
                else {
                    Log.w("BPUpdate", "Error getting BP document", task.getException());
                }
                return;
            }
            case 0: {
                if (task.isSuccessful()) {
                    if (((DocumentSnapshot)task.getResult()).exists()) {
                        final Timestamp now = Timestamp.now();
                        final HashMap hashMap = new HashMap();
                        hashMap.put("bpDaily", now);
                        // The same now instance is both written and handed to the success
                        // listener, so both see one time value.
                        this.reference.update(hashMap).addOnSuccessListener(new BpSuccessListener2(0, this.owner, now)).addOnFailureListener(new FailureLogger(5));
                    }
                    else {
                        // Nothing is written when the document is missing, because bpDaily is set
                        // only through update.
                        Log.w("BPDaily", "User document does not exist");
                    }
                }
                else {
                    Log.w("BPDaily", "Error getting user document", task.getException());
                }
                return;
            }
        }
    }
}
