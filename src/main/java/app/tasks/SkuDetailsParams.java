/*
 * Mutable holder read by PlayBillingClient.querySkuDetails, which copies skusList before querying.
 */
package app.tasks;

import java.util.List;

/* Parameters of a product details query: the product type and the product ids. */
public final class SkuDetailsParams {
    public String skuType;
    public List skusList;
}
