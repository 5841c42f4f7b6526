/*
 * Overrides nothing; its constructor passes the flags, the activity and the purchase listener
 * unchanged to PlayBillingClient.
 */
package app.tasks;

import android.app.Activity;

import app.ads.billing.SubscriptionManager;

/* The client used when the app's manifest enables billing overrides testing; it behaves as PlayBillingClient. */
public class TestingBillingClient extends PlayBillingClient {
    public TestingBillingClient(FeatureFlags featureFlags, Activity activity, SubscriptionManager purchasesListener) {
        super(featureFlags, activity, purchasesListener);
    }
}
