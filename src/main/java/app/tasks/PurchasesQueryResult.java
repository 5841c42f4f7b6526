/*
 * Immutable triple built once per query; kind is stored as given and means nothing inside this
 * class.
 */
package app.tasks;

import java.util.List;

/* Outcome of an owned-purchases query: the result and the purchase list (null on failure). */
public final class PurchasesQueryResult {
    public final BillingResult result;
    public final List purchases;
    public final int kind;

    public PurchasesQueryResult(BillingResult result, List purchases, int kind) {
        this.result = result;
        this.purchases = purchases;
        this.kind = kind;
    }
}
