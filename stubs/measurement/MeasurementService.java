// Stand-in for a Play services measurement internal (the measurement service and its components), compile only.
package measurement;

/**
 * ensureInitialized creates only a missing client; requireComponent throws on a null component.
 */
public class MeasurementService {
    public MeasurementClient client;
    public MeasurementDatabase database;
    public MeasurementFlags config = new MeasurementFlags();
    public MeasurementLogger logger = new MeasurementLogger();

    public void ensureInitialized() {
        if (client == null) {
            client = new MeasurementClient();
        }
    }

    public static void requireComponent(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public MeasurementClient zzl() {
        return client;
    }

    public MeasurementFlags getConfig() {
        return config;
    }

    public MeasurementLogger zzj() {
        return logger;
    }
}
