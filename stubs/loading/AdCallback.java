// Stand-in for a Mobile Ads SDK internal (callback of an ad load request; no member is called), compile only.
package loading;

public interface AdCallback {
}
