/*
 * String concatenation helpers for two or three pieces.
 */
package util;

/**
 * Joins the pieces of log and toast texts.
 */
public final class LogMessageBuilder {
    private LogMessageBuilder() {
    }

    public static String format(String first, String second) {
        // A null piece appears as the text null, both with + and with StringBuilder.append.
        return first + second;
    }

    public static String builder(String first, String second, String third) {
        return build(first, second, third).toString();
    }

    /**
     * Returns the builder so a caller can append more.
     */
    public static StringBuilder build(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }
}
