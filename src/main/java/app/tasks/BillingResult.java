/*
 * The fields are mutable, so changing a shared ResultCodes instance changes it for every caller.
 */
package app.tasks;

/* Outcome of a billing call: the Play Store's response code (0 = OK) and its debug message. */
public final class BillingResult {
    public int responseCode;
    public String debugMessage;
}
