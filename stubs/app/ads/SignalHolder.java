// Stand-in for a Mobile Ads SDK internal (receives generated signals), compile only.
package app.ads;

public class SignalHolder {
}
