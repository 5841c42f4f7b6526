/*
 * Listens to a Firestore document and runs the callback when both completadoTIME and
 * completadoCLICKS are true, recording the outcome on the owner through setCompleted.
 */
package app.referral;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

public final class CompletadoEventListener implements EventListener {

    public final FirestoreUpdater owner;
	
    public final UserDataCallback callback;
	
    public CompletadoEventListener(final FirestoreUpdater owner, final UserDataCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onEvent(final Object o, final FirebaseFirestoreException e) {
        final DocumentSnapshot snapshot = (DocumentSnapshot) o;
        final FirestoreUpdater owner = this.owner;
        // A listen error is only logged, and the owner's completed state is left as it was.
        if (e != null) {
            Log.w("FirestoreUpdater", "Listen failed.", e);
        } else {
            boolean completed;
            if (snapshot != null && snapshot.exists()) {
                final Boolean completadoTime = snapshot.getBoolean("completadoTIME");
                final Boolean completadoClicks = snapshot.getBoolean("completadoCLICKS");
                final Boolean yes = Boolean.TRUE;
                // Only act once both flags are set
                if (!yes.equals(completadoTime) || !yes.equals(completadoClicks)) {
                    return;
                }
                Log.d("FirestoreUpdater", "Both fields are true. Executing callback...");
                // Runs before setCompleted(true), and runs again on each later snapshot while both
                // flags stay true.
                this.callback.onCompleted();
                completed = true;
            } else {
                Log.d("FirestoreUpdater", "Current data: null, saveCompletadoClicksCalls FALSE");
                completed = false;
            }
            owner.setCompleted(completed);
        }
    }
}
