/*
 * Handles the existence check for a referral code document. If the document already exists,
 * control goes back to the activity's createReferralCode with the same Firestore instance and uid.
 * If it does not exist, the code is claimed by writing a document that holds only userId.
 * CodeSavedListener then continues with a label built from the user's name and email.
 */
package app.referral;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dorbevik.ReferralsActivity;

import java.util.HashMap;

public final class SaveReferralListener implements OnCompleteListener {
    public final ReferralsActivity activity;
    public final FirebaseFirestore db;
    public final String uid;
    public final DocumentReference docRef;
    public final String clave;

    public SaveReferralListener(ReferralsActivity activity, FirebaseFirestore db, String uid, DocumentReference docRef, String clave) {
        this.activity = activity;
        this.db = db;
        this.uid = uid;
        this.docRef = docRef;
        this.clave = clave;
    }

    @Override
    public void onComplete(Task task) {
        String[] entries = ReferralsActivity.entries;
        ReferralsActivity referralsActivity = this.activity;
        FirebaseFirestore firebaseFirestore = this.db;
        String uid = this.uid;
        DocumentReference documentReference = this.docRef;
        String clave = this.clave;
        if (task.isSuccessful()) {
            if (((DocumentSnapshot) task.getResult()).exists()) {
                // When the document exists nothing is written on this path, and the next step is
                // left to createReferralCode.
                referralsActivity.createReferralCode(firebaseFirestore, uid);
            } else {
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    String displayName = currentUser.getDisplayName();
                    String email = currentUser.getEmail();
                    Log.d("saveReferralsActivity", "User name from FirebaseUser: " + displayName);
                    Log.d("saveReferralsActivity", "User email from FirebaseUser: " + email);
                    // Both parts must be present for a combined label of the form name-mail. If
                    // either is null, the fixed No-Name-No-Email label is used.
                    String userLabel = (displayName == null || email == null) ? "No-Name-No-Email" : displayName + "-" + email;
                    HashMap hashMap = new HashMap();
                    hashMap.put("userId", uid);
                    // set without merge replaces any existing content with just the userId field.
                    documentReference.set(hashMap).addOnSuccessListener(new CodeSavedListener(referralsActivity, clave, firebaseFirestore, uid, userLabel)).addOnFailureListener(new FailureLogger(12));
                } else {
                    // Without a signed-in user no document is written and no listener runs.
                    Log.w("saveReferralsActivity", "FirebaseUser is null, cannot retrieve user details");
                }
            }
        } else {
            // A failed check is only logged, and no retry is made here.
            Log.w("saveReferralsActivity", "Error checking if code exists", task.getException());
        }
    }
}
