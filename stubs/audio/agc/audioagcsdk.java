// Stand-in for the vendor gain control (native, not available): passes audio through unchanged.
package audio.agc;

import java.util.concurrent.atomic.AtomicLong;

public class audioagcsdk {
    private static final AtomicLong handles = new AtomicLong();

    public static long create(int sampleRate, int mode, int targetLevel, int limiter) {
        return handles.incrementAndGet();
    }

    public static int delete(long handle) {
        return 0;
    }

    public static int process(long handle, byte[] in, byte[] out, int len, int echoState) {
        System.arraycopy(in, 0, out, 0, len);
        return 0;
    }

    public static int addfarend(long handle, byte[] in, int len) {
        return 0;
    }

    public static int addnearend(long handle, byte[] in, int len) {
        return 0;
    }
}
