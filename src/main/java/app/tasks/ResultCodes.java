/*
 * Five shared BillingResult constants, each built once at class load by the private factory, with
 * codes from -3 to 6.
 */
package app.tasks;

/* The shared billing results. ok is one instance: callers compare results with it by reference. */
public final class ResultCodes {
    /**
     * This single object is what reference comparisons test against, so modifying its fields would
     * change the result for every caller.
     */
    public static final BillingResult ok = result(0, "");
    public static final BillingResult serviceDisconnected = result(-1, "Service connection is disconnected.");
    public static final BillingResult serviceTimeout = result(-3, "Timeout communicating with service.");
    public static final BillingResult emptyProductType = result(5, "Product type can't be empty.");
    public static final BillingResult error = result(6, "An internal error occurred.");

    private static BillingResult result(int responseCode, String debugMessage) {
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = responseCode;
        billingResult.debugMessage = debugMessage;
        return billingResult;
    }
}
