/*
 * Sits between a frame producer and the GL thread of a GLSurfaceView, and hands decoded frames to
 * whichever RenderEngine subclass the current render mode selects. feedFrame copies a frame into a
 * staging buffer. onDrawFrame moves that frame into the draw buffer and passes it, with its window
 * settings, to the engine, so the producer never writes the buffer being drawn. Mode changes and
 * surface changes only set needsInit, and the engine is rebuilt on the next onDrawFrame, where the
 * GL context is current. saveBitmap writes the last drawn frame as a JPEG and posts an EventBus
 * event.
 */
package com.example.jjhome.network.fisheye.view3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.example.jjhome.network.AppEvent;
import com.example.jjhome.network.BitmapFileStore;
import com.example.jjhome.network.YuvBitmap;
import org.greenrobot.eventbus.EventBus;

public class FisheyeRenderer implements GLSurfaceView.Renderer {
    static final float DEFAULT_FOV = 160F;

    /**
     * Replaced by initEngine on the first draw after a surface change, which releases this
     * instance first.
     */
    RenderEngine engine = new RotatingFisheyeView();
    /**
     * Static staging buffer filled by feedFrame; it is allocated once and shared by every instance
     * of this class.
     */
    private static byte[] rawBuffer;
    /**
     * Static buffer that holds the frame handed to the engine and read by saveBitmap; only
     * swapFrameBuffers fills it.
     */
    private static byte[] frameBuffer;
    private static int[] pixelBuffer;

    static final int MAX_LEVEL = 6;

    private boolean capturing;
    private int frameCounter = 0;
    int winX = 0;
    int winY = 0;
    int winMode = 0;
    int frameFormat = 0;

    /**
     * A positive pendingWidth marks a staged frame the GL thread has not yet taken; feedFrame
     * skips new frames until swapFrameBuffers sets it back to 0.
     */
    private int pendingWidth = 0;
    private int pendingHeight = 0;
    private int pendingLength = 0;

    /**
     * Window settings are captured together with the frame in swapFrameBuffers, so the engine gets
     * values that match the frame it draws.
     */
    int drawWinX = 0;
    int drawWinY = 0;
    int drawWinMode = 0;
    int drawFrameFormat = 0;

    private int frameWidth = 0;
    private int frameHeight = 0;
    private int frameLength = 0;
    /**
     * Set from onSurfaceChanged and setRenderModeValue, and consumed at the start of onDrawFrame.
     */
    private boolean needsInit = false;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private int fpsCounter = 0;
    private long lastFpsTime = 0;
    private Context context;
    public String fileName = "";
    private String deviceId;

    public boolean saveFrame = false;
    public int renderMode = 0;

    /**
     * Saves with the ".jpg" extension, so saveBitmap posts the short-success event, which carries
     * no device id.
     */
    public int saveLastFrame(String path){
        saveBitmap(path, fileName, ".jpg");
        return 0;
    }

    public void saveBitmap(String path, String fileName, String type){
        if (!BitmapFileStore.isSdCardAvailable()) {
            return;
        }

        // Uses the last frame moved to the draw buffer, not the staged one, so nothing is written
        // before the first swap.
        if((frameBuffer == null) || (frameWidth == 0))
            return;
        Bitmap bitmap = YuvBitmap.createBitmap(frameBuffer, frameWidth, frameHeight);

        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dirName = sdCard + "/" + path;
        File file = new File(dirName);
        String fileName2 = dirName+"/"+fileName+type;
        File file2 = new File(fileName2);
        try {
            if(!file.exists()){//如果文件夹不存在
                file.mkdirs();//创建文件夹
            }
            if(!file2.exists()) {
                //如果文件不存在
                file2.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100, fos);
            fos.flush();
            fos.close();
            // A non-empty type (".jpg" from saveLastFrame) posts one event; the empty type from
            // the view's saveImage posts another, which also carries the device id set beforehand
            // with setDeviceId.
            if (!TextUtils.isEmpty(type)) {
                AppEvent appEvent = new AppEvent("com.auvilink.short.success");
                Bundle b = new Bundle();
                b.putString("image_path",fileName2);
                appEvent.setExtras(b);
                EventBus.getDefault().post(appEvent);
            }else{
                AppEvent appEvent = new AppEvent("com.auvilink.save.last.frame.success");
                Bundle b = new Bundle();
                b.putString("image_path",fileName2);
                b.putString("device_id",deviceId);
                appEvent.setExtras(b);
                EventBus.getDefault().post(appEvent);
            }
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The buffers get fixed capacities once; a frame whose byte length exceeds rawBuffer makes the
     * arraycopy in feedFrame throw.
     */
    public FisheyeRenderer(int i, Context context) {
        if (rawBuffer == null)
            rawBuffer = new byte[5529600];
        if (frameBuffer == null)
            frameBuffer = new byte[5529600];
        if (pixelBuffer == null)
            pixelBuffer = new int[3686400];
        this.context = context;
    }

    /**
     * Runs on the GL thread; clearing pendingWidth at the end hands the staging buffer back to
     * feedFrame.
     */
    private void swapFrameBuffers() {
        if (pendingWidth > 0) {
            System.arraycopy(rawBuffer, 0, frameBuffer, 0, pendingLength);
            frameLength = pendingLength;
            frameWidth = pendingWidth;
            frameHeight = pendingHeight;
            drawWinX = winX;
            drawWinY = winY;
            drawWinMode = winMode;
            drawFrameFormat = frameFormat;
            pendingWidth = 0;
            pendingHeight = 0;
        }
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void pauseEngine() {
        engine.fisheyeMode = true;
        engine.resetPending = true;
    }

    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }

    public void onDrawFrame(GL10 gl10) {
        // initEngine runs here, not in onSurfaceChanged or setRenderModeValue, so all engine GL
        // setup happens on this thread with the surface size last reported.
        if (needsInit) {
            initEngine(gl10, surfaceWidth, surfaceHeight, capturing);
            needsInit = false;
        }
        swapFrameBuffers();
        // Returns without drawing until a first frame has been swapped in.
        if ((frameBuffer == null) || (frameWidth == 0) || (frameHeight == 0))
            return;
        long currentTimeMillis = System.currentTimeMillis();
        // fpsCounter counts the frames drawn since the last reset; once more than 1000 ms have
        // passed it restarts at 0.
        if (currentTimeMillis - lastFpsTime > 1000) {
            fpsCounter = 0;
            lastFpsTime = currentTimeMillis;
        } else {
            fpsCounter++;
        }
        // Format and window are copied onto the engine before drawFrame, using the values captured
        // with this frame.
        engine.frameFormat = drawFrameFormat;
        engine.setFrameSize(drawWinX, drawWinY, drawWinMode);
        engine.drawFrame(gl10, frameBuffer, frameWidth, frameHeight);
    }

    /**
     * Only records the size; the engine is rebuilt on the next draw.
     */
    public void onSurfaceChanged(GL10 gl10, int i, int j) {
        surfaceWidth = i;
        surfaceHeight = j;
        needsInit = true;
    }

    public void onSurfaceCreated(GL10 gl10, EGLConfig eglconfig) {
    }

    public void setCapturing(boolean flag) {
        capturing = flag;
    }

    public void resumeEngine() {
        engine.fisheyeMode = false;
        engine.resetPending = true;
    }

    /**
     * The arguments are format, width, height, byte length, then the three window values. If a
     * staged frame is still waiting, this frame is dropped and 0 is still returned. Example: the
     * view calls feedFrame(data, 1, 640, 480, len, ...) to stage a format-1 frame of 640 by 480.
     */
    public int feedFrame(byte abyte0[], int i, int j, int k, int l, int i1, int j1, int k1) {
        if (pendingWidth <= 0) {
            System.arraycopy(abyte0, 0, rawBuffer, 0, l);
            pendingLength = l;
            pendingWidth = j;
            pendingHeight = k;
            frameFormat = i;
            winX = i1;
            winY = j1;
            winMode = k1;
        }
        return 0;
    }

    /**
     * Releases the old engine and clears the static gesture state before building a new one, so a
     * fling or pinch from the old engine does not carry over. renderMode values 0 to 7 each pick
     * one engine class. The flag is mapped onto fisheyeMode and resetPending, so the new engine
     * applies the mode on its next applyFisheyeMode.
     */
    public void initEngine(GL10 gl10, int i, int j, boolean flag) {
        if (engine != null) {
            engine.resetGestures();
            engine.onRelease();
        }
        switch (renderMode) {
            case 0:
                engine = new RotatingFisheyeView();
                break;
            case 1:
                engine = new QuadFisheyeView();
                break;
            case 2:
                engine = new ZoomSpinRenderer();
                break;
            case 3:
                engine = new TripleViewRenderer();
                break;
            case 4:
                engine = new VideoGridRenderer();
                break;
            case 5:
                engine = new GridFisheyeView();
                break;
            case 6:
                engine = new HalfFisheyeView();
                break;
            case 7:
                engine = new HalfFisheyeViewAlt();
                break;
        }
        // The engine gets the whole surface, starting from the origin 0,0.
        engine.onSurfaceSetup(gl10, 0, 0, i, j);
        if (flag) {
            engine.fisheyeMode = true;
            engine.resetPending = true;
        } else {
            engine.fisheyeMode = false;
            engine.resetPending = true;
        }
    }

    /**
     * Only stores the mode; the switch happens in initEngine on the next drawn frame.
     */
    public int setRenderModeValue(int i) {
        renderMode = i;
        needsInit = true;
        return 0;
    }

    public void clearFile(String fn) {
    }

}
