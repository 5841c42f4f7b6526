// Stand-in for a Mobile Ads SDK internal (local creator of ad components), compile only.
package app.ads.billing;

public class AdComponentCreator {
}
