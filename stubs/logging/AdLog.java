// Stand-in for the Mobile Ads SDK's logger under the name logging.AdLog: the same logger as app.util.AdLog.
package logging;

public class AdLog extends app.util.AdLog {
}
