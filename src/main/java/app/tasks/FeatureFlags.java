/*
 * Immutable flags fixed at construction. primaryEnabled copies oneTimePendingEnabled, which is
 * always true, and secondaryEnabled records the constructor's argument.
 */
package app.tasks;

/* What the billing client asks the Play Store to allow: pending purchases of one-time products
 * (always on) and of prepaid subscription plans (the constructor's choice). */
public final class FeatureFlags {
    public final boolean oneTimePendingEnabled = true;
    public final boolean primaryEnabled;
    public final boolean secondaryEnabled;

    public FeatureFlags(boolean prepaidPlansPending) {
        this.primaryEnabled = oneTimePendingEnabled;
        this.secondaryEnabled = prepaidPlansPending;
    }
}
