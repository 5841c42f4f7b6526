/*
 * Turns a completed read of the user's document into one write of three fixed fields. It updates
 * the document when the snapshot exists and sets it when it does not. kind is stored, but
 * onComplete never reads it.
 */
package app.referral;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;


/**
 * Completion handler of the users/{uid} read that follows a new referral code (CodeSavedListener,
 * kind 2): stores the link, the code and the user's "name-email" label in that document, updating
 * it when it exists and creating it otherwise. The label's field name is not given by the code:
 * "nombreEmail".
 */
public final class ReferralLinkWriter implements OnCompleteListener {

    public final String link;

    public final String code;

    public final String label;

    public final DocumentReference reference;

    public final int kind;

    public ReferralLinkWriter(final String link, final String code, final String label, final DocumentReference reference, final int kind) {
        this.link = link;
        this.code = code;
        this.label = label;
        this.reference = reference;
        this.kind = kind;
    }

    @Override
    public final void onComplete(final Task task) {
        // A failed read writes nothing, so this attempt stores neither the link nor the code.
        if (!task.isSuccessful()) {
            Log.w("saveReferralsActivity", "Error getting user document", task.getException());
            return;
        }
        final HashMap hashMap = new HashMap();
        hashMap.put("referralLink", this.link);
        hashMap.put("miClavel", this.code);
        hashMap.put("nombreEmail", this.label);
        // update changes only these three fields and keeps the rest of the document, but it fails
        // on a missing document. For that case set creates the document holding just these three
        // fields.
        final Task write = ((DocumentSnapshot) task.getResult()).exists() ? this.reference.update(hashMap) : this.reference.set(hashMap);
        // Only failures are reported, through FailureLogger 13, whichever of update or set ran.
        write.addOnFailureListener(new FailureLogger(13));
    }
}
