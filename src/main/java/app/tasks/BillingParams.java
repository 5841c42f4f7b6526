/*
 * Mutable holder filled by the caller. PlayBillingClient.launchPurchase reads only skuDetails,
 * isOfferPersonalized and updateParams from it.
 */
package app.tasks;

import java.util.List;

import billing.PurchaseUpdateParams;

/* What a purchase flow buys: the products (SkuDetails, the first is bought) and how it replaces an old purchase. */
public final class BillingParams {
    public boolean usePackageName;
    public String oldSku;
    public String oldPurchaseToken;
    public PurchaseUpdateParams updateParams;
    public List skuDetails;
    public boolean isOfferPersonalized;
    public List extra;
}
