/*
 * Formats an exception for logs as its class name and message; a null message prints as the text
 * null.
 */
package app.tasks;

public final class ErrorUtils {
    // "" for no exception, else its class and message.
    public static String toDebugString(Exception exception) {
        if (exception == null) {
            return "";
        }
        return exception.getClass().getName() + ": " + exception.getMessage();
    }
}
