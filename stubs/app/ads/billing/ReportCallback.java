// Stand-in for a Mobile Ads SDK internal (the callback handed to EventReporter.send), compile only.
package app.ads.billing;

public final class ReportCallback {
    public final EventReporter reporter;
    public final int kind;

    public ReportCallback(EventReporter reporter, int kind) {
        this.reporter = reporter;
        this.kind = kind;
    }
}
