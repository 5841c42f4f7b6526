// Stand-in for a Mobile Ads SDK internal (a remote ad loader builder), compile only.
package app.ads.billing;

public class RemoteAdLoaderBuilder {
}
