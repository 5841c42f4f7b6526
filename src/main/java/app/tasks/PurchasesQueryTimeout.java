package app.tasks;

import com.google.android.gms.internal.play_billing.zzco;

import listener.PurchasesListener;

/* Runs when an owned-purchases query takes too long: the listener gets a timeout and an empty list. */
public final class PurchasesQueryTimeout implements Runnable {
    /**
     * client and listener are typed as Object and cast in run, so they must be a PlayBillingClient
     * and a PurchasesListener or run throws ClassCastException; kind is not read.
     */
    public final Object client;
    public final Object listener;
    public final int kind;

    public PurchasesQueryTimeout(Object client, Object listener, int kind) {
        this.client = client;
        this.listener = listener;
        this.kind = kind;
    }

    /**
     * Logs through the client first and then hands the shared serviceTimeout result to the
     * listener.
     */
    @Override
    public final void run() {
        ((PlayBillingClient) client).logResult(24, 9, ResultCodes.serviceTimeout);
        ((PurchasesListener) listener).onPurchasesResult(ResultCodes.serviceTimeout, zzco.zzl());
    }
}
