// Stand-in for the vendor noise suppressor (native, not available): passes audio through unchanged.
package audio.nsm;

import java.util.concurrent.atomic.AtomicLong;

public class audionsmsdk {
    private static final AtomicLong handles = new AtomicLong();

    public static long create(int sampleRate) {
        return handles.incrementAndGet();
    }

    public static int delete(long handle) {
        return 0;
    }

    public static int process(long handle, byte[] in, byte[] out, int len) {
        System.arraycopy(in, 0, out, 0, len);
        return 0;
    }
}
