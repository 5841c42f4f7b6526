// Stand-in for Cloud Firestore's FieldValue sentinels (delete, serverTimestamp, increment), applied by the in-memory store.
package com.google.firebase.firestore;

public final class FieldValue {
    final int kind; // 0 delete, 1 server timestamp, 2 increment
    final Number operand;

    private FieldValue(int kind, Number operand) {
        this.kind = kind;
        this.operand = operand;
    }

    public static FieldValue delete() {
        return new FieldValue(0, null);
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(1, null);
    }

    public static FieldValue increment(long l) {
        return new FieldValue(2, l);
    }

    public static FieldValue increment(double d) {
        return new FieldValue(2, d);
    }
}
