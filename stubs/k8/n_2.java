// Stand-in for the gRPC OkHttp transport's client (obfuscated name), compile only: TaskRunnable's default case runs its start task and lifts the stream limit.
package k8;

import android.util.Log;

import java.util.concurrent.Executor;

public final class n_2 {
    public final Executor o;
    public final Runnable t;
    public final Object k = new Object();
    public int D;

    public n_2(Executor executor, Runnable startTask) {
        this.o = executor;
        this.t = startTask;
    }

    // Transport failure.
    public void p(Throwable failure) {
        Log.w("OkHttpClientTransport", "Transport failed", failure);
    }

    // Starts pending streams up to the limit D; this stand-in holds none.
    public boolean t() {
        return false;
    }
}
