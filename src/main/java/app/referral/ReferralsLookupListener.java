/*
 * Handles the result of reading a user document in one of two modes set by readmit. The default
 * mode copies referidoA, miClavel, ownerClavel and completado from the document into
 * SharedPreferences or the activity, handling each field on its own. Code 0 drives removal. When
 * the lookup found the document, it deletes the signed-in user's users document. Otherwise it
 * deletes the Firebase account and sets the activity's referral state to false.
 */
package app.referral;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dorbevik.ReferralsActivity;

public final class ReferralsLookupListener  implements OnCompleteListener {

    /**
     * Code 0 selects the deletion path, and every other value selects the copy path.
     */
    public final int readmit;

    public final ReferralsActivity activity;

    /**
     * Used only in log messages on both paths.
     */
    public final String userId;

    public ReferralsLookupListener(final ReferralsActivity activity, final String userId, final int readmit) {
        super();
        this.readmit = readmit;
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void onComplete(final Task task) {
        switch (this.readmit) {
            default: {
                final ReferralsActivity activity = this.activity;
                final Task referral = task;
                final String id = this.userId;
                final String[] entries = ReferralsActivity.entries;
                if (referral.isSuccessful()) {
                    final DocumentSnapshot lookup = (DocumentSnapshot)referral.getResult();
                    // A successful task can still return a missing document, which is only logged
                    // and leaves the stored preferences as they were.
                    if (lookup != null && lookup.exists()) {
                        Log.d("Firestore", "User document found for user ID: " + id);
                        final String referredId = lookup.getString("referidoA");
                        // A missing field gives null and is skipped, so an older saved value is
                        // kept rather than cleared. The same holds for the three fields below.
                        if (referredId != null) {
                            // referidoA, miClavel and ownerClavel sit beside AppPrefs, but
                            // completado goes to BPPreferences. Readers must open the same file.
                            activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putString("savedReferralId", referredId).apply();
                            Log.d("Firestore", "ReferidoA found and saved: " + referredId);
                        }
                        else {
                            Log.d("Firestore", "ReferidoA not found in user document.");
                        }
                        final String miClavel = lookup.getString("miClavel");
                        if (miClavel != null) {
                            // miClavel is not written to preferences here; it is handed to
                            // applyReferralCode on the activity.
                            activity.applyReferralCode(miClavel);
                            Log.d("Firestore", "MiClavel found and saved: " + miClavel);
                        }
                        else {
                            Log.d("Firestore", "MiClavel not found in user document.");
                        }
                        final String ownerClavel = lookup.getString("ownerClavel");
                        if (ownerClavel != null) {
                            activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putString("ownerClavel", ownerClavel).apply();
                            Log.d("Firestore", "OwnerClavel found and saved: " + ownerClavel);
                        }
                        else {
                            Log.d("Firestore", "OwnerClavel not found in user document.");
                        }
                        final Long completado = lookup.getLong("completado");
                        if (completado != null) {
                            // getLong returns a Long, which intValue narrows to int, so a value
                            // above Integer.MAX_VALUE would wrap.
                            activity.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE).edit().putInt("completado", completado.intValue()).apply();
                            Log.d("Firestore", "Completado value found and saved: " + completado);
                        }
                        else {
                            Log.d("Firestore", "Completado value not found in user document.");
                        }
                        // The toast appears whenever the document exists, even when none of the
                        // four fields was present.
                        Toast.makeText(activity, "Completado", Toast.LENGTH_SHORT).show();
                        Log.d("Firestore", "User data handling completed successfully.");
                        return;
                    }
                    Log.w("Firestore", "User document does not exist for user ID: " + id);
                    return;
                }
                else {
                    Log.w("Firestore", "Error getting user document for user ID: " + id, referral.getException());
                    return;
                }
            }
            case 0: {
                boolean b = false;
                final ReferralsActivity activity2 = this.activity;
                final Task task2 = task;
                final String id2 = this.userId;
                String[] entries;
                FirebaseFirestore instance;
                String uid;
                FirebaseUser firebaseUser;
                entries = ReferralsActivity.entries;
                // The && keeps getResult from being read on a failed task, which would throw. A
                // failed lookup therefore leaves b false.
                if (task2.isSuccessful() && ((DocumentSnapshot)task2.getResult()).exists()) {
                    b = true;
                }
                if (b) {
                    Log.d("deleteDataFromFirestore", "Eliminando documento principal: " + "users/" + id2);
                    instance = FirebaseFirestore.getInstance();
                    // The main document is deleted for the signed-in user
                    uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    // Success and failure are handled by BpSuccessListener2 code 4 and
                    // FirestoreFailureListener code 3, and both get the uid. The referral state is
                    // not reset on this path.
                    instance.collection("users").document(uid).delete()
                            .addOnSuccessListener(new BpSuccessListener2(4, activity2, uid))
                            .addOnFailureListener(new FirestoreFailureListener(uid, 3));
                    return;
                }
                else {
                    // This branch also runs when the lookup failed; then the document may still
                    // exist, so the account is deleted only after a lookup that found none.
                    Log.d("deleteDataFromFirestore", "No hay documento principal, eliminando cuenta...");
                    firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (firebaseUser != null && task2.isSuccessful()) {
                        firebaseUser.delete().addOnCompleteListener(new AccountCompleteListener(4, activity2, firebaseUser));
                    }
                    // Runs whether or not a deletion was started, and before any deletion
                    // finishes, since the delete call only schedules the work.
                    activity2.setReferralState(false);
                    return;
                }
            }
        }
    }
}
