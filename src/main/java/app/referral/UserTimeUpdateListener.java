/*
 * Runs after some earlier task succeeds. It starts two Firestore transactions on the document
 * users/<saved referral id>/BPuserstime/bptimes, each only when a user is signed in and an id is
 * saved in AppPrefs. The two blocks read the user and the saved id separately. They differ only in
 * the mode passed to BpTimestampTransaction and in the listeners attached. The toast at the end is
 * shown in every case, even when both updates were skipped.
 */
package app.referral;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dorbevik.ReferralsActivity;

public final class UserTimeUpdateListener implements OnSuccessListener {
    public final ReferralsActivity activity;
    public final FirestoreUpdater session;
    public UserTimeUpdateListener(ReferralsActivity activity, FirestoreUpdater session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onSuccess(Object obj) {
        // A local class holds these names, but the second block below repeats the same strings as
        // literals, so both places must change together.
        class Constants {
            static final String TAG = "BPUserTimeUpdate";
            static final String PREFS_NAME = "AppPrefs";
            static final String KEY_REFERIDOR_ID = "savedReferralId";
            static final String COLLECTION_USERS = "users";
            static final String COLLECTION_BPUSERSTIME = "BPuserstime";
            static final String DOCUMENT_BPTIMES = "bptimes";
        }

        FirestoreUpdater updater = this.session;
        // Get the current signed-in user.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseFirestore db = updater.firestore;
        Context context = updater.context;

        // Skip this update if there is no authenticated user.
        if (currentUser == null) {
            Log.w(Constants.TAG, "Current user is null.");
        } else {
            // Retrieve referral id from preferences.
            String referidorId = context
                    .getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(Constants.KEY_REFERIDOR_ID, null);

            // A missing saved id skips this transaction, but not the second block or the toast.
            if (referidorId == null) {
                Log.w(Constants.TAG, "No referidor ID found in SharedPreferences.");
            } else {
                // The signed-in user's uid is passed into the transaction, while the document
                // itself is keyed by the saved id, not by this uid.
                String currentUserId = currentUser.getUid();
                DocumentReference bpTimeRef = db
                        .collection(Constants.COLLECTION_USERS)
                        .document(referidorId)
                        .collection(Constants.COLLECTION_BPUSERSTIME)
                        .document(Constants.DOCUMENT_BPTIMES);
                // Firestore transaction to perform the update atomically.
                db.runTransaction(new BpTimestampTransaction(bpTimeRef, currentUserId, 1))
                        .addOnSuccessListener(new UserTimeSuccessListener(2))
                        .addOnFailureListener(new FailureLogger(6));
            }
        }

        // Reads the session again. This second transaction targets the same document as the first
        // and may run at the same time; Firestore retries a transaction when it conflicts with
        // another.
        FirestoreUpdater sessionUpdater = this.session;

        FirebaseUser currentUserSession = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseFirestore firestore = sessionUpdater.firestore;
        Context context1 = sessionUpdater.context;

        if (currentUserSession == null) {
            Log.w("LastUpdateField", "Current user is null.");
        } else {
            String referidorId = context1
                    .getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                    .getString("savedReferralId", null);

            if (referidorId == null) {
                Log.w("LastUpdateField", "No referidor ID found in SharedPreferences.");
            } else {
                String userId = currentUserSession.getUid();
                DocumentReference userFieldDoc = firestore
                        .collection("users")
                        .document(referidorId)
                        .collection("BPuserstime")
                        .document("bptimes");
                // Firestore transaction to perform the update atomically.
                firestore.runTransaction(new BpTimestampTransaction(userFieldDoc, userId, 2))
                        .addOnSuccessListener(new FirestoreSuccessListener(userId, 0))
                        .addOnFailureListener(new FirestoreFailureListener(userId, 0));
            }
        }
        // Shown whether or not any transaction started, and before any has finished.
        Toast.makeText(
                this.activity.getApplicationContext(),
                "ID de referido guardado exitosamente",
                Toast.LENGTH_SHORT
        ).show();

    }
}
