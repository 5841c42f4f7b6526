// Stand-in for a Play services measurement internal (a result callback; no member is called), compile only.
package measurement;

public interface MeasurementCallback {
}
