// Stand-in for the gRPC OkHttp client transport, compile only: TaskRunnable's default case runs its start task and lifts the stream limit.
package transport;

import android.util.Log;

import java.util.concurrent.Executor;

public final class ClientTransport {
    public final Executor executor;
    public final Runnable startTask;
    public final Object lock = new Object();
    public int maxConcurrentStreams;

    public ClientTransport(Executor executor, Runnable startTask) {
        this.executor = executor;
        this.startTask = startTask;
    }

    public void onException(Throwable failure) {
        // Only logs here; gRPC's transport instead shuts down with an UNAVAILABLE status.
        Log.w("OkHttpClientTransport", "Transport failed", failure);
    }

    // Starts pending streams up to maxConcurrentStreams; this stand-in holds none.
    public boolean startPendingStreams() {
        return false;
    }
}
