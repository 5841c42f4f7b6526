// Stand-in for Google Mobile Ads' MuteThisAdReason under the app's name n4.AdReason (no member is called).
package n4;

public interface AdReason {
}
