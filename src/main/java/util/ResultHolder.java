/*
 * Immutable pair of an untyped value and an int code, both set once.
 */
package util;

/* A billing result with the reason code that produced it. */
public final class ResultHolder {
    public final Object value;
    public final int code;

    public ResultHolder(Object value, int code) {
        this.value = value;
        this.code = code;
    }
}
