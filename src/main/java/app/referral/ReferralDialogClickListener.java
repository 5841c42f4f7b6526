/*
 * Handles the buttons of several referral dialogs, with action picking the branch. Action 0 turns
 * referral mode on and reloads the clavel and the referrals, keeping the old miClavel as
 * previousMiClavel. Actions 1 and 3 turn referral mode off, 2 deletes the user's Firestore data, 4
 * reloads without closing the dialog, and the rest only dismiss. The which argument is ignored, so
 * each button needs its own instance.
 */
package app.referral;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dorbevik.ReferralsActivity;

public final class ReferralDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ReferralsActivity activity;

    public ReferralDialogClickListener(ReferralsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        ReferralsActivity referralsActivity = this.activity;
        switch (action) {
            case 0:
                SharedPreferences sharedPreferences = referralsActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                String savedClavel = sharedPreferences.getString("miClavel", null);
                // The value is copied only when it exists, so an earlier previousMiClavel is kept
                // if miClavel is missing.
                if (savedClavel != null) {
                    edit.putString("previousMiClavel", savedClavel);
                    edit.apply();
                    Log.d("ReferralsActivity", "miClavel guardado en SharedPreferences: " + savedClavel);
                }
                String[] entries = ReferralsActivity.entries;
                referralsActivity.setReferralState(true);
                referralsActivity.loadClavel();
                referralsActivity.loadReferrals();
                dialogInterface.dismiss();
                return;
            case 1:
                String[] cancelEntries = ReferralsActivity.entries;
                referralsActivity.setReferralState(false);
                dialogInterface.dismiss();
                return;
            case 2:
                String[] deleteEntries = ReferralsActivity.entries;
                // Requires a signed-in user, since getCurrentUser is used without a null check.
                String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                // Starts clearing the four per-user subcollections before the user document itself
                // is looked up.
                ReferralsActivity.deleteSubcollection(uid, "BPreferrals");
                ReferralsActivity.deleteSubcollection(uid, "BPuserstime");
                ReferralsActivity.deleteSubcollection(uid, "bp");
                ReferralsActivity.deleteSubcollection(uid, "referrals");
                String clavel = referralsActivity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("miClavel", null);
                // clavel/{miClavel} is deleted only when AppPrefs still holds miClavel, and the
                // kind 2 listeners log both outcomes.
                if (clavel != null) {
                    FirebaseFirestore.getInstance().collection("clavel").document(clavel).delete().addOnSuccessListener(new FirestoreSuccessListener(clavel, 2)).addOnFailureListener(new FirestoreFailureListener(clavel, 2));
                } else {
                    Log.d("deleteDataFromFirestore", "No se encontró valor de 'miClavel' en SharedPreferences.");
                }
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                String currentUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                // ReferralsLookupListener kind 0 takes over with the user document read and the
                // uid.
                firestore.collection("users").document(currentUid).get().addOnCompleteListener(new ReferralsLookupListener(referralsActivity, currentUid, 0));
                dialogInterface.dismiss();
                return;
            case 3:
                String[] dismissEntries = ReferralsActivity.entries;
                referralsActivity.setReferralState(false);
                dialogInterface.dismiss();
                return;
            case 4:
                String[] reloadEntries = ReferralsActivity.entries;
                referralsActivity.loadClavel();
                referralsActivity.loadReferrals();
                // Unlike every other action, this one leaves the dialog open.
                return;
            case 5:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
