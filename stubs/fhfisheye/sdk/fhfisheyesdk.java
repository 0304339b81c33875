// Stand-in for the vendor fisheye renderer (native libfhfisheyesdk, not available): renders
// nothing; windows are plain handles and the view limits are fixed.
package fhfisheye.sdk;

public class fhfisheyesdk {
    private static final float MAX_V_DEGREES = -90.0f;
    private static final float MIN_V_DEGREES = 0.0f;
    private static final float MAX_H_DEGREES = 180.0f;
    private static final float MIN_H_DEGREES = -180.0f;
    private static final float MAX_Z_DEPTH = -1.0f;

    private static int nextHandle = 1;
    private static final java.util.Map<Integer, Integer> windowModes = new java.util.HashMap<>();

    public static synchronized int init(int width, int height, int flags) {
        return 0;
    }

    public static synchronized int createWindow(int displayMode) {
        int handle = nextHandle++;
        windowModes.put(handle, displayMode);
        return handle;
    }

    public static synchronized int destroyWindow(int handle) {
        windowModes.remove(handle);
        return 0;
    }

    public static synchronized int getDisplayMode(int handle) {
        Integer mode = windowModes.get(handle);
        return mode == null ? -1 : mode;
    }

    public static int setStandardCircle(int handle, float centerX, float centerY, float radius) {
        return 0;
    }

    public static int setImagingType(int handle, int type) {
        return 0;
    }

    public static int update(byte[] frame, int width, int height) {
        return 0;
    }

    public static int clear() {
        return 0;
    }

    public static int draw(int handle) {
        return 0;
    }

    public static int eyeLookAt(int handle, float pitch, float yaw, float depth) {
        return 0;
    }

    public static int expandLookAt(int handle, float offset) {
        return 0;
    }

    /** RGBA pixels of the given area; blank, since nothing is rendered. */
    public static byte[] snapshot(int x, int y, int width, int height) {
        return new byte[Math.max(0, width) * Math.max(0, height) * 4];
    }

    public static float getMaxVDegress(int handle) {
        return MAX_V_DEGREES;
    }

    public static float getMinVDegress(int handle) {
        return MIN_V_DEGREES;
    }

    public static float getMaxHDegress(int handle) {
        return MAX_H_DEGREES;
    }

    public static float getMinHDegress(int handle) {
        return MIN_H_DEGREES;
    }

    public static float getMaxZDepth(int handle) {
        return MAX_Z_DEPTH;
    }
}
