/*
 * Completes a read of a user document and then writes one boolean completion flag onto it, with
 * kind choosing the field: 0 writes completadoCLICKS, any other kind completadoTIME. The value
 * written is the constructor's completed value, which is passed, along with the updater and the
 * same kind, to the success listener of the update. A failed read or a missing document ends the
 * flow with a warning log and no write.
 */
package app.referral;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.Map;

public final class UserFlagUpdater implements OnCompleteListener {
    public final int kind;
    public final FirestoreUpdater updater;
    public final boolean completed;
    public final DocumentReference userRef;

    public UserFlagUpdater(FirestoreUpdater updater, boolean completed, DocumentReference userRef, int kind) {
        this.kind = kind;
        this.updater = updater;
        this.completed = completed;
        this.userRef = userRef;
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 0:
                FirestoreUpdater updater = this.updater;
                boolean completed = this.completed;
                DocumentReference userRef = this.userRef;

                // getResult is reached only after isSuccessful, because on a failed task it would
                // throw instead of returning a snapshot.
                if (task.isSuccessful()) {
                    DocumentSnapshot userDoc = (DocumentSnapshot) task.getResult();
                    // Firestore rejects update() on a missing document, so in that case only a
                    // warning is logged. The read and the update are separate calls. If the
                    // document is deleted in between, FailureLogger runs instead.
                    if (userDoc.exists()) {
                        // update() with this single-entry map changes only the one field and keeps
                        // the rest of the document.
                        Map<String, Object> updates = new HashMap<>();
                        updates.put("completadoCLICKS", completed);
                        userRef.update(updates)
                                .addOnSuccessListener(new FirestoreSuccessListener2(updater, completed, 0))
                                .addOnFailureListener(new FailureLogger(0));
                    } else {
                        Log.w("FirestoreUpdater", "User document does not exist");
                    }
                } else {
                    // The read's exception goes only to the log; nothing else is called on this
                    // path.
                    Log.w("FirestoreUpdater", "Error getting user document", task.getException());
                }
                break;
            // Same flow as kind 0 for every other kind, writing completadoTIME and passing 1 as
            // the kind to both listeners.
            default:
                FirestoreUpdater updater2 = this.updater;
                boolean completed2 = this.completed;
                DocumentReference userRef2 = this.userRef;

                if (task.isSuccessful()) {
                    DocumentSnapshot userDoc = (DocumentSnapshot) task.getResult();
                    if (userDoc.exists()) {
                        Map<String, Object> updates = new HashMap<>();
                        updates.put("completadoTIME", completed2);
                        userRef2.update(updates)
                                .addOnSuccessListener(new FirestoreSuccessListener2(updater2, completed2, 1))
                                .addOnFailureListener(new FailureLogger(1));
                    } else {
                        Log.w("FirestoreUpdater", "User document does not exist");
                    }
                } else {
                    Log.w("FirestoreUpdater", "Error getting user document", task.getException());
                }
                break;
        }
    }
}
