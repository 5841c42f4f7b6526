/*
 * One failure callback serves two paths, chosen by kind. Kind 0 handles a failed BP and reward
 * transaction: it logs the error, shows a short toast on the updater's context, then passes the
 * same exception to the wrapped listener. Any other kind only logs which subcollection document
 * could not be deleted, built from the path in payload and the id of the document in target.
 */
package app.referral;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import util.LogMessageBuilder;

public final class FailureHandler implements OnFailureListener {
    /**
     * The types of payload and target depend on kind and are cast without checks, so a wrong
     * pairing throws ClassCastException inside the callback.
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    public FailureHandler(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (kind) {
            case 0:
                FirestoreUpdater firestoreUpdater = (FirestoreUpdater) payload;
                OnFailureListener onFailureListener = (OnFailureListener) target;
                Log.e("BPUpdate", "Transaction failed for BP and reward", exception);
                Toast.makeText(firestoreUpdater.context, "Sin stock disponible", Toast.LENGTH_SHORT).show();
                onFailureListener.onFailure(exception);
                break;
            default:
                QueryDocumentSnapshot document = (QueryDocumentSnapshot) target;
                String collectionPath = (String) payload;
                Log.d("deleteDataFromFirestore", LogMessageBuilder.build("Error al eliminar documento en subcolección: ", collectionPath, "/").append(document.getId()).toString());
                break;
        }
    }
}
