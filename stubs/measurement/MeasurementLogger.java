// Stand-in for a Play services measurement internal (the service's logger with an error and a verbose level), compile only.
package measurement;

import android.util.Log;

public class MeasurementLogger {
    public final Level errorLog = new Level(Log.ERROR);
    public final Level verboseLog = new Level(Log.VERBOSE);

    public static Object forAppId(String appId) {
        return appId;
    }

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "Measurement", message);
        }

        public void logWithContext(Object context, String message, Object value) {
            log(message + ": " + context + ", " + value);
        }

        public void logWithValues(String message, Object a, Object b, Object c) {
            log(message + ": " + a + ", " + b + ", " + c);
        }
    }
}
