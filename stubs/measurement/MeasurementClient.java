// Stand-in for a Play services measurement internal (a component of the service that must run on a worker thread), compile only.
package measurement;

import android.os.Looper;

public class MeasurementClient {
    public Object owner;

    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
