// Stand-in for a Play services measurement internal (feature flags per app; a flag not enabled reads false), compile only.
package measurement;

import java.util.HashSet;
import java.util.Set;

public class MeasurementFlags {
    public static final String triggerUris = "trigger_uris";
    public final Set<String> enabled = new HashSet<>();

    public boolean isEnabled(String appId, String flag) {
        return enabled.contains(flag);
    }
}
