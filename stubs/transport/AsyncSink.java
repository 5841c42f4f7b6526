// Stand-in for the gRPC OkHttp transport's asynchronous frame sink, compile only: TaskRunnable case 6 flushes and closes it.
package transport;

import java.io.IOException;
import java.net.Socket;

public final class AsyncSink {
    public final Buffer buffer = new Buffer();
    public Sink sink;
    public Socket socket;
    public Object transport;

    public static final class Buffer {
        private final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();

        public long size() {
            // Nothing fills this buffer, so size() stays 0, unlike okio's Buffer.
            return bytes.size();
        }

        public void close() {
            bytes.reset();
        }
    }

    public interface Sink {
        void write(Buffer source, long byteCount) throws IOException;

        void close() throws IOException;
    }
}
