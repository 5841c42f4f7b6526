package androidx.appcompat.widget;

/* Outcome of an owned-purchases query: c = the BillingResult, b = the purchase list (null on failure). */
public final class a0_2 {
    public final Object c;
    public final Object b;
    public final int kind;

    public a0_2(Object result, Object list, int kind) {
        this.c = result;
        this.b = list;
        this.kind = kind;
    }
}
