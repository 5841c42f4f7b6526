// Stand-in for a Mobile Ads SDK internal (creator of ad components in the remote ads module), compile only.
package app.ads.billing;

public class RemoteComponentCreator {
}
