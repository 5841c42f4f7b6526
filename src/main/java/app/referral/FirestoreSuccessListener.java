/*
 * Logs the success of a Firestore write or delete; the mode given at construction picks the
 * message, and fieldName completes it.
 */
package app.referral;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.dorbevik.ReferralsActivity;

public final class FirestoreSuccessListener implements OnSuccessListener {

    public final String fieldName;
    public final int mode;

    public FirestoreSuccessListener(String fieldName, int mode) {
        this.mode = mode;
        this.fieldName = fieldName;
    }

    @Override
    public final void onSuccess(Object object) {
        // Modes 0 and 1 name a lastupdate_ field; every other value, negative ones included, falls
        // to the 'clavel' delete message.
        switch (this.mode) {
            case 0:
                Log.d("LastUpdateField", "Field lastupdate_" + this.fieldName + " successfully updated with modified time!");
                break;
            case 1:
                Log.d("LastUpdateField", "Field lastupdate_" + this.fieldName + " successfully updated!");
                break;
            default:
                String[] referralIds = ReferralsActivity.referralIds;
                Log.d("deleteDataFromFirestore", "Documento eliminado de la colección 'clavel': " + this.fieldName);
        }
    }
}
