// Stand-in for the gRPC OkHttp transport's asynchronous frame sink (obfuscated name), compile only: TaskRunnable case 6 flushes and closes it.
package k8;

import java.io.IOException;
import java.net.Socket;

public final class c_2 {
    public final Buffer b = new Buffer();
    public Sink q;
    public Socket r;
    public Object d;

    public static final class Buffer {
        private final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();

        public long size() {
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
