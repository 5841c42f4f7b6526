// Stand-in for a Mobile Ads SDK internal (the ad preload callback interface; no member is called), compile only.
package app.ads.billing;

public interface FailureCallback {
}
