/*
 * Logs the failure of a Firestore write or delete. The mode given at construction chooses the
 * message, and fieldName fills in the field or document name. Modes 0 and 1 concern a lastupdate_
 * field, mode 2 a document in the 'clavel' collection, and any other value the main users/
 * document.
 */
package app.referral;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.dorbevik.ReferralsActivity;

public final class FirestoreFailureListener implements OnFailureListener {

    public final String fieldName;
    public final int mode;

    public FirestoreFailureListener(String fieldName, int mode) {
        this.mode = mode;
        this.fieldName = fieldName;
    }

    @Override
    public final void onFailure(Exception e) {
        // Modes 0 and 1 log at warning level and the rest at debug level; the last branch logs
        // without the exception.
        switch (this.mode) {
            case 0:
                Log.w("LastUpdateField", "Error updating field lastupdate_" + this.fieldName + " with modified time", e);
                break;
            case 1:
                Log.w("LastUpdateField", "Error updating field lastupdate_" + this.fieldName, e);
                break;
            case 2:
                String[] referralIds = ReferralsActivity.referralIds;
                Log.d("deleteDataFromFirestore", "Error al eliminar documento de la colección 'clavel': " + this.fieldName, e);
                break;
            default:
                String[] referralIds1 = ReferralsActivity.referralIds;
                Log.d("deleteDataFromFirestore", "Error al eliminar documento principal: users/" + this.fieldName);
        }
    }
}
