/*
 * Finishes joining a referral once a lookup document has been read, taking the owner's id from its
 * userId field. On success it adds the joining user to the owner's referrals and saves the owner
 * id and pathName both locally and on users/{uid}. It then resets local timers, counters and
 * completion state and refreshes the screen after a short delay. A failed read, a missing document
 * or a missing userId only shows a toast and changes nothing.
 */
package app.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dorbevik.ReferralsActivity;

import java.util.HashMap;

public final class ReferralCompleteListener implements OnCompleteListener {
    public final ReferralsActivity activity;
    /**
     * Used both as the document id of the new referrals entry and as its id field.
     */
    public final String referredId;
    /**
     * Stored as the entry's email field.
     */
    public final String clavel;
    /**
     * Saved as ownerClavel both in AppPrefs and on the user's document.
     */
    public final String pathName;

    public ReferralCompleteListener(ReferralsActivity activity, String referredId, String clavel, String pathName) {
        this.activity = activity;
        this.referredId = referredId;
        this.clavel = clavel;
        this.pathName = pathName;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        boolean isSuccessful = task.isSuccessful();
        ReferralsActivity referralsActivity = this.activity;
        // The short-circuit keeps getResult from being read on a failed task.
        if (isSuccessful && ((DocumentSnapshot) task.getResult()).exists()) {
            String ownerUserId = ((DocumentSnapshot) task.getResult()).getString("userId");
            if (ownerUserId != null) {
                String[] entries = ReferralsActivity.entries;
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                HashMap hashMap = new HashMap();
                String id = this.referredId;
                hashMap.put("id", id);
                hashMap.put("email", this.clavel);
                // Keyed by referredId, so joining again overwrites the same entry instead of
                // adding another. The kind 1 listeners show the success and failure toasts.
                firestore.collection("users").document(ownerUserId).collection("referrals").document(id).set(hashMap).addOnSuccessListener(new ReferralLinkListener(referralsActivity, 1)).addOnFailureListener(new ReferralFailureListener(referralsActivity, 1));
                FirestoreUpdater firestoreUpdater = new FirestoreUpdater(referralsActivity);
                SharedPreferences.Editor edit = referralsActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit();
                edit.putString("savedReferralId", ownerUserId);
                String ownerClavel = this.pathName;
                // InterstitialAdListener checks this ownerClavel to choose the 5-minute path over
                // the 7-minute one.
                edit.putString("ownerClavel", ownerClavel);
                edit.apply();
                FirebaseFirestore userFirestore = FirebaseFirestore.getInstance();
                String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                HashMap<String, Object> updates = new HashMap<>();
                updates.put("referidoA", ownerUserId);
                updates.put("ownerClavel", ownerClavel);
                // update changes only these two fields and fails if users/{uid} does not exist.
                // Success continues in UserTimeUpdateListener, and ReferralFailureListener kind 2
                // reports a failure.
                userFirestore.collection("users").document(uid).update(updates).addOnSuccessListener(new UserTimeUpdateListener(referralsActivity, firestoreUpdater)).addOnFailureListener(new ReferralFailureListener(referralsActivity, 2));
                // Joining restarts the daily progress, as the warning before it says.
                referralsActivity.timerManager.resetTime();
                referralsActivity.timerManager.resetElapsed();
                // Clears the stored number picks and button states for keys 10 and 11.
                referralsActivity.counterStore.saveNumberPickValue(10, 0);
                referralsActivity.counterStore.saveNumberPickValue(11, 0);
                referralsActivity.counterStore.saveButtonState(10, 0);
                referralsActivity.counterStore.saveButtonState(11, 0);
                // Sends 0 through updateCompletedCount to the user's document.
                referralsActivity.rewardUpdater.updateCompletedCount(0);
                // Zeroing complete103Clicks restarts the count that InterstitialAdListener
                // compares with 102.
                referralsActivity.getSharedPreferences("complete103", Context.MODE_PRIVATE).edit().putInt("complete103Clicks", 0).apply();
                // Handler() uses this thread's looper. The 1500 ms delay is a fixed wait and is
                // not tied to any of the writes above finishing.
                new Handler().postDelayed(new RefreshScreenRunnable(this, 25), 1500L);
                return;
            }
            Toast.makeText(referralsActivity.getApplicationContext(), "No se encontró el ID del usuario en la base de datos", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(referralsActivity.getApplicationContext(), "Usuario no encontrado", Toast.LENGTH_SHORT).show();
    }
}
