/*
 * Dispatches billing and user-data callbacks to one of three owners chosen by kind, casting target
 * to the type that kind expects. The user-data path calls executeBpActions on a MainFragment,
 * either directly or through the TimeButtonClickListener's fragment. The purchases path moves to
 * the main thread and decides whether any returned purchase counts as active. It sets
 * pendingAction and the saved token to match, and for a signed-in user with none it deletes the
 * subscriptionToken field in Firestore.
 */
package listener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.dorbevik.MainFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;
import java.util.List;

import app.ads.billing.SubscriptionManager;
import app.referral.MainViewModel;
import app.referral.ReferralFailureListener;
import app.referral.ReferralLinkListener;
import app.referral.TimeButtonClickListener;
import app.referral.UserDataCallback;
import app.tasks.BillingResult;

/**
 * One listener for three callers, the kind picking the role. 21 (MainFragment) and 22
 * (TimeButtonClickListener) are user-document callbacks that hand the day's BP rewards to
 * MainFragment.executeBpActions. 23 (SubscriptionManager) receives the owned-subscriptions query of
 * the status check.
 */
public final class PurchasesListener implements UserDataCallback {
    /**
     * Cast per kind: MainFragment for 21, TimeButtonClickListener for any other kind in
     * onCompleted, SubscriptionManager in onPurchasesResult.
     */
    public final Object target;
    public final int kind;

    public PurchasesListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCompleted() {
        switch (kind) {
            case 21:
                ((MainFragment) target).executeBpActions();
                return;
            // Any kind other than 21 lands here, so target must be a TimeButtonClickListener.
            default:
                ((TimeButtonClickListener) target).fragment.executeBpActions();
        }
    }

    /**
     * Kind 23. Arrives on the billing thread, so the work is posted to the main thread. An active
     * (not pending) purchase turns the ads-free state on; none turns it off and removes a signed-in
     * user's subscriptionToken. A failed query changes nothing.
     */
    public final void onPurchasesResult(final BillingResult billingResult, final List purchases) {
        final SubscriptionManager subscriptionManager = (SubscriptionManager) target;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (billingResult.responseCode != 0) {
                    Log.w("Subscription", "Error al consultar las suscripciones: " + billingResult.debugMessage);
                    return;
                }
                for (Object purchase : purchases) {
                    // A purchase without purchaseState reads 1 and so counts as active. The loop
                    // stops at the first active one, so one is enough among many.
                    if (((Purchase) purchase).c.optInt("purchaseState", 1) != 4) {
                        Log.d("Subscription", "Suscripción activa encontrada.");
                        ((MainViewModel) subscriptionManager.viewModel).pendingAction.setValue(true);
                        subscriptionManager.saveSharedToken(true);
                        return;
                    }
                }
                // Reached when the list is empty or every purchase has state 4.
                Log.d("Subscription", "No hay suscripción activa.");
                ((MainViewModel) subscriptionManager.viewModel).pendingAction.setValue(false);
                subscriptionManager.saveSharedToken(false);
                FirebaseUser user = ((FirebaseAuth) subscriptionManager.auth).getCurrentUser();
                // Without a signed-in user the local state is already off and there is no document
                // to update.
                if (user == null) {
                    return;
                }
                ((FirebaseFirestore) subscriptionManager.firestore).collection("users").document(user.getUid())
                        .update(Collections.singletonMap("subscriptionToken", (Object) FieldValue.delete()))
                        .addOnSuccessListener(new ReferralLinkListener(subscriptionManager, 2))
                        .addOnFailureListener(new ReferralFailureListener(subscriptionManager, 3));
            }
        });
    }
}
