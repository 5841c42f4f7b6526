// Stand-in for a Mobile Ads SDK internal (the SDK's shared event reporter and version), compile only.
package app.ads.billing;

public final class AdClientRegistry {
    public static final AdClientRegistry instance = new AdClientRegistry();
    public final EventReporter eventReporter = new EventReporter();
    public final Version sdkVersion = new Version();

    public static final class Version {
        public String value = "stand-in";
    }
}
