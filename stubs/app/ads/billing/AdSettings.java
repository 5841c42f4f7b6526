// Stand-in for a Mobile Ads SDK internal (the SDK's flag settings; a flag not set reads false), compile only.
package app.ads.billing;

import java.util.HashMap;
import java.util.Map;

public final class AdSettings {
    public static final AdSettings instance = new AdSettings();
    public final Flags flags = new Flags();

    public static final class Flags {
        public final Map<String, Object> values = new HashMap<>();

        public Object zza(String flag) {
            Object value = values.get(flag);
            return value != null ? value : Boolean.FALSE;
        }
    }
}
