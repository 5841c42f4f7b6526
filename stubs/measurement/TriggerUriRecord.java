// Stand-in for a Play services measurement internal (one stored trigger URI), compile only.
package measurement;

public final class TriggerUriRecord {
    public final String uri;
    public final long timestampMillis;
    public final int source;

    public TriggerUriRecord(String uri, long timestampMillis, int source) {
        this.uri = uri;
        this.timestampMillis = timestampMillis;
        this.source = source;
    }
}
