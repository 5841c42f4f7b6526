// Stand-in for a Play services measurement internal (parameters naming the app), compile only.
package measurement;

public class EventParams {
    public String appId;
}
