/*
 * Handles two billing callbacks that share one SubscriptionManager. When billing setup succeeds,
 * it queries details for the single "no_interstitial" subscription product and passes a new
 * listener bound to the same manager as the result callback. When the product query succeeds, it
 * stores the returned list on that manager.
 */
package app.referral;

import android.util.Log;

import app.ads.billing.SubscriptionManager;
import app.tasks.BillingResult;
import app.tasks.PlayBillingClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.tasks.SkuDetailsParams;

public final class BillingSubscriptionListener {

    public final SubscriptionManager subscriptionState;

    public BillingSubscriptionListener(SubscriptionManager subscriptionState) {
        this.subscriptionState = subscriptionState;
    }

    public final void querySubscriptions(BillingResult billingResult) {
        // Response code 0 counts as success; any other code only logs the debug message and sends
        // no query.
        if (billingResult.responseCode == 0) {
            Log.d("Subscription", "Conexión a Google Play Billing establecida correctamente.");

            SubscriptionManager subscriptionState = this.subscriptionState;

            List list = Arrays.asList("no_interstitial");
            ArrayList productList = new ArrayList(list);

            PlayBillingClient billingClient = (PlayBillingClient) subscriptionState.billingClient;
            SkuDetailsParams queryParams = new SkuDetailsParams();
            queryParams.skuType = "subs";
            queryParams.skusList = productList;

            // The callback is a fresh instance around the same manager, so its handlePurchases
            // writes into this same state.
            billingClient.querySkuDetails(queryParams, new BillingSubscriptionListener(subscriptionState));
        } else {
            Log.e("Subscription", "Error al configurar BillingClient: " + billingResult.debugMessage);
        }
    }

    public final void handlePurchases(BillingResult billingResult, List list) {
        if (billingResult.responseCode == 0 && list != null) {
            // On a non-zero code or a null list, the list stored earlier stays in place.
            subscriptionState.tertiaryDrawable = list;
        }
    }
}
