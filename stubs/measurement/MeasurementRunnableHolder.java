// Stand-in for a Play services measurement internal (a task holding its service), compile only.
package measurement;

public class MeasurementRunnableHolder {
    public MeasurementService service;
}
