/*
 * Runs after a referral code has been stored. It applies the code to the activity and builds a
 * share message that ends with "/user/" plus the code. It then reads the current user's document
 * and passes the result, the message, the code, the display name and the same reference to
 * ReferralLinkWriter in mode 2.
 */
package app.referral;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dorbevik.ReferralsActivity;

public final class CodeSavedListener implements OnSuccessListener {
    public final ReferralsActivity activity;
    public final String code;
    public final FirebaseFirestore firestore;
    public final String userId;
    public final String displayName;

    public CodeSavedListener(ReferralsActivity activity, String code, FirebaseFirestore firestore, String userId, String displayName) {
        this.activity = activity;
        this.code = code;
        this.firestore = firestore;
        this.userId = userId;
        this.displayName = displayName;
    }

    @Override
    public final void onSuccess(Object obj) {
        String code = this.code;
        String displayName = this.displayName;
        Log.d("saveReferralsActivity", "Code saved successfully: " + code);
        // The code is applied before the user document read starts, so the activity state changes
        // even if that read later fails.
        activity.applyReferralCode(code);
        String generatedMessage = "https://play.google.com/store/apps/details?id=YOUR_APP_ID /user/" + code;
        DocumentReference reference = firestore.collection("users").document(userId);
        reference.get().addOnCompleteListener(new ReferralLinkWriter(generatedMessage, code, displayName, reference, 2));
    }
}
