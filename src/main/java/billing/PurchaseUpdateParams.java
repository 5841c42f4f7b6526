/*
 * Mutable holder read by PlayBillingClient.launchPurchase, which sends only replacementMode. The
 * constructor sets the mode and leaves both strings null.
 */
package billing;

/* How a new subscription purchase replaces an old one (no old token and mode 0 = nothing replaced). */
public final class PurchaseUpdateParams {
    public String oldPurchaseToken;
    public int replacementMode;
    public String originalTransactionId;

    public PurchaseUpdateParams(int replacementMode) {
        this.replacementMode = replacementMode;
    }
}
