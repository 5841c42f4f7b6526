/*
 * Snapshot listener for the user's Firestore document. It turns the presence of a
 * subscriptionToken field into a yes-or-no flag. The flag is written both to the view model's
 * pendingAction and, through saveSharedToken, to the manager's stored state, so the two always get
 * the same value. A missing document and a missing token both count as no subscription.
 */
package app.referral;

import android.util.Log;

import app.ads.billing.SubscriptionManager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

public final class SubscriptionListener implements EventListener {
    public final SubscriptionManager owner;

    public SubscriptionListener(SubscriptionManager subscriptionManager) {
        this.owner = subscriptionManager;
    }

    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) obj;
        // On a listener error the method returns before touching either flag, so the previous
        // values stay in place.
        if (firebaseFirestoreException != null) {
            Log.e("Subscription", "Error al obtener el documento: " + firebaseFirestoreException.getMessage());
            return;
        }
        SubscriptionManager subscriptionManager = this.owner;
        // A null snapshot is handled the same way as a document that does not exist.
        if (documentSnapshot == null || !documentSnapshot.exists()) {
            Log.w("Subscription", "El documento de usuario no existe en Firestore.");
            MainViewModel breathViewModel = (MainViewModel) subscriptionManager.viewModel;
            breathViewModel.pendingAction.setValue(false);
            subscriptionManager.saveSharedToken(false);
            return;
        }
        Log.d("Subscription", "Documento de usuario encontrado en Firestore.");
        String string = documentSnapshot.getString("subscriptionToken");
        // Only whether the field is non-null matters; the token's content is never read.
        if (string != null) {
            Log.d("Subscription", "Suscripción activa. Token encontrado.");
            MainViewModel breathViewModel2 = (MainViewModel) subscriptionManager.viewModel;
            breathViewModel2.pendingAction.setValue(true);
            subscriptionManager.saveSharedToken(true);
            return;
        }
        Log.d("Subscription", "No se encontró token de suscripción. Suscripción no activa.");
        MainViewModel breathViewModel3 = (MainViewModel) subscriptionManager.viewModel;
        breathViewModel3.pendingAction.setValue(false);
        subscriptionManager.saveSharedToken(false);
    }
}
