// Stand-in for the vendor echo canceller (native, not available): passes audio through unchanged.
package audio.aecm;

import java.util.concurrent.atomic.AtomicLong;

public class audioaecmsdk {
    private static final AtomicLong handles = new AtomicLong();
    /** Room reported for far-end frames; the pass-through never fills up. */
    private static final int FREE_SIZE = 100;

    public static long create(int sampleRate, int mode, String para, int delay, int level) {
        return handles.incrementAndGet();
    }

    public static int delete(long handle) {
        return 0;
    }

    public static int farend(long handle, byte[] in, int len) {
        return 0;
    }

    public static int nearend(long handle, byte[] in, byte[] out, int len, int delay) {
        System.arraycopy(in, 0, out, 0, len);
        return 0;
    }

    public static int getdelay(long handle) {
        return 0;
    }

    public static int getfreesize(long handle) {
        return FREE_SIZE;
    }

    public static int getstate(long handle) {
        return 0;
    }
}
