/*
 * Base for the render engines. It wraps the native p2ptransdk calls that create a view, upload an
 * image and draw it, and it turns gesture input left in static fields into calls on abstract hooks
 * that subclasses implement. The static fields are written by the view on the UI thread and shared
 * by all engine instances. Each apply method reads its pending flag or values, calls a hook and
 * clears what it consumed. setupView must run first, since it creates engineHandle, which the mask
 * and draw calls pass to the native side; deleteEngine clears it.
 */
package com.example.jjhome.network.fisheye.view3d;

import javax.microedition.khronos.opengles.GL10;

import renvirex.sdk.RenderImage;
import renvirex.sdk.RenderVariables;
import renvirex.sdk.p2ptransdk;

public abstract class RenderEngine
{

    public RenderEngine()
    {
        zoomFactor = 0.3f;
        frameWidth = 0;
        frameHeight = 0;
        viewWidth = 0;
        viewHeight = 0;
        winX = 0;
        winY = 0;
        winMode = 0;
        engineHandle = 0L;
        viewHandle = 0;
        frameFormat = 0;
        variables = new RenderVariables();
        maskX = 0.0f;
        maskY = 0.0f;
        maskW = 0.0f;
        maskH = 0.0f;
        viewAngle = 80F;
        cameraX = 0.0f;
        cameraY = 0.0f;
        cameraZ = 0.0f;
        lastPinchDist = 0.0f;
        resetPending = false;
        fisheyeMode = false;
    }

    public int setFrameSize(int i, int j, int k)
    {
        winX = i;
        winY = j;
        winMode = k;
        return 0;
    }

    /**
     * The arguments are view width and height, then frame width and height. The handle is created
     * from viewHandle, which stays 0 unless a subclass sets it. The view angle and camera are the
     * constructor defaults unless changed before this call. The native side then fills variables.
     */
    public int setupView(GL10 gl10, int i, int j, int k, int l)
    {
        viewWidth = i;
        viewHeight = j;
        frameWidth = k;
        frameHeight = l;
        engineHandle = p2ptransdk.create(viewHandle);
        p2ptransdk.setviewangle(engineHandle, viewAngle);
        p2ptransdk.setcamera(engineHandle, cameraX, cameraY, cameraZ);
        p2ptransdk.getvariables(engineHandle, variables);
        return 0;
    }

    /**
     * Builds the image description from frameFormat and the window fields set earlier through
     * setFrameSize. Format 0 gets three bytes per pixel in the stride and other formats one, so
     * width 640 gives a stride of 1920 or 640.
     */
    public int updateImage(byte abyte0[], int i, int j)
    {
        RenderImage frameinfo = new RenderImage();
        frameinfo.format = frameFormat;
        frameinfo.winX = winX;
        frameinfo.winY = winY;
        frameinfo.winMode = winMode;
        frameinfo.width = i;
        frameinfo.height = j;
        if(frameinfo.format == 0)
            frameinfo.stride = i * 3;
        else
            frameinfo.stride = i;
        p2ptransdk.updateimage(frameinfo, abyte0);
        return 0;
    }

    /**
     * Sets the window rectangle and the float, applies the current mask as the view, then draws
     * with i1; when j1 is 1 it also calls drawframe over the same rectangle.
     */
    public int drawView(int i, int j, int k, int l, float f, 
            int i1, int j1)
    {
        p2ptransdk.setwin(engineHandle, i, j, k, l, f);
        p2ptransdk.setview(engineHandle, maskX, maskY, maskW, maskH);
        p2ptransdk.drawimage(engineHandle, i1);
        if(j1 == 1)
            p2ptransdk.drawframe(i, j, k, l);
        return 0;
    }

    public int release()
    {
        p2ptransdk.release();
        return 0;
    }

    /**
     * Zeroing the handle makes a second call do nothing.
     */
    public int deleteEngine()
    {
        if(engineHandle != 0L)
        {
            p2ptransdk.delete(engineHandle);
            engineHandle = 0L;
        }
        return 0;
    }

    public int setMask(float f, float f1, float f2, float f3)
    {
        p2ptransdk.setmask(engineHandle, f, f1, f2, f3);
        return 0;
    }

    public int enableMask(int i)
    {
        p2ptransdk.enablemask(engineHandle, i);
        return 0;
    }

    public int setSource(String s)
    {
        return 0;
    }

    public int initEngine()
    {
        p2ptransdk.init(1);
        return 0;
    }

    public abstract void onRotateBy(int i, int j);

    public abstract void onZoomStep(int i);

    public abstract void onPinchBy(float f, float f1);

    public abstract void onDragBy(float f, float f1);

    public abstract void onFlingBy(float f, float f1);

    public abstract void onResetBy(float f, float f1);

    public abstract void onFisheyeChanged(int i);

    public abstract void onSurfaceSetup(GL10 gl10, int i, int j, int k, int l);

    public abstract void drawFrame(GL10 gl10, byte abyte0[], int i, int j);

    public abstract void onRelease();

    /**
     * Consumes the tapPending flag set by a double tap, passing the last down position to
     * onDragBy.
     */
    public int applyTap()
    {
        if(tapPending)
        {
            onDragBy(downX, downY);
            tapPending = false;
        }
        return 0;
    }

    /**
     * Consumes doubleTapPending, which every onDown sets, passing downX and downY to onFlingBy.
     */
    public int applyDown()
    {
        if(doubleTapPending)
        {
            onFlingBy(downX, downY);
            doubleTapPending = false;
        }
        return 0;
    }

    /**
     * The first pinch snapshot only records the finger distance; later snapshots compare against
     * it and step zoom by one, no matter how far the fingers moved. Example: fingers at (0,0) and
     * (30,40) are 50 apart, and after a previous 40 this calls onZoomStep(1).
     */
    public int applyPinch()
    {
        if(!pinchPending)
            return 0;
        float f = pinchX1 - pinchX2;
        float f1 = pinchY1 - pinchY2;
        float f2 = (float)Math.sqrt(f * f + f1 * f1);
        if(lastPinchDist == 0.0F)
        {
            lastPinchDist = f2;
        } else
        {
            // ratio of the current to the previous finger distance decides the zoom direction
            float f3 = f2 / lastPinchDist;
            if(f3 > 1.0F)
                onZoomStep(1);
            else
            if(f3 < 1.0F)
                onZoomStep(-1);
            // Keeps maskH within 0 to 1 after the zoom hook may have changed it.
            if(maskH > 1.0F)
                maskH = 1.0F;
            if(maskH < 0.0F)
                maskH = 0.0F;
            lastPinchDist = f2;
        }
        pinchPending = false;
        return 0;
    }

    /**
     * Applies a mode change requested by pauseEngine, resumeEngine or initEngine once, on the next
     * call.
     */
    public int applyFisheyeMode()
    {
        if(!resetPending)
            return 0;
        if(fisheyeMode)
            onFisheyeChanged(1);
        else
            onFisheyeChanged(0);
        resetPending = false;
        return 0;
    }

    /**
     * Each call lowers the dominant fling velocity by flingDecay toward 0 and rotates once per
     * whole thousand of the remaining speed. Example: an X velocity of 2500 with decay 100 becomes
     * 2400, which gives two onRotateBy(0, -1) calls, and the decay then drops to 95. The speed is
     * cut to 0 once decay falls below 5, since 5 divided by 1000 is the 0.005 threshold.
     */
    public int applyFling()
    {
        float f = Math.abs(flingVelocityX);
        float f1 = Math.abs(flingVelocityY);
        int axis = 1;
        int i;
        int j;
        if(f > f1)
        {
            axis = 0;
            if(flingVelocityX > 0.0F)
            {
                flingVelocityX = RenderEngine.flingVelocityX - flingDecay;
                if(flingVelocityX < 0.0F || flingDecay / 1000F < 0.005F)
                {
                    flingVelocityX = 0.0F;
                }
                i = (int)flingVelocityX / 1000;
                j = -1;
            } else
            if(flingVelocityX < 0.0F)
            {
                flingVelocityX = RenderEngine.flingVelocityX + flingDecay;
                if(flingVelocityX > 0.0F || flingDecay / 1000F < 0.005F)
                {
                    flingVelocityX = 0.0F;
                }
                i = (int)(-flingVelocityX) / 1000;
                j = 1;
            } else
            {
                i = 0;
                j = 0;
            }
        } else
        {
            if(flingVelocityY > 0.0F)
            {
                flingVelocityY = RenderEngine.flingVelocityY - flingDecay;
                if(flingVelocityY < 0.0F || flingDecay / 1000F < 0.005F)
                {
                    flingVelocityY = 0.0F;
                }
                i = (int)flingVelocityY / 1000;
                j = 1;
            } else
            if(flingVelocityY < 0.0F)
            {
                flingVelocityY = RenderEngine.flingVelocityY + flingDecay;
                if(flingVelocityY > 0.0F || flingDecay / 1000F < 0.005F)
                {
                    flingVelocityY = 0.0F;
                }
                i = (int)(-flingVelocityY) / 1000;
                j = -1;
            } else
            {
                i = 0;
                j = 0;
                axis = 0;
            }
        }
        // A velocity below 1000 yields no rotation steps.
        for(int k = 0; k < i; k++)
            onRotateBy(axis, j);

        // Decay falls by 5 per call, so from 100 or 200 it reaches exactly 0, which ends the
        // fling.
        if(flingDecay > 0.0F)
            flingDecay = RenderEngine.flingDecay - 5F;
        return 0;
    }

    /**
     * Clears the fling, the pinch baseline and both tap flags, but leaves the drag and
     * pinchPending state as they are.
     */
    public int resetGestures()
    {
        flingVelocityX = 0.0F;
        flingVelocityY = 0.0F;
        flingDecay = 0.0F;
        lastPinchDist = 0.0F;
        tapPending = false;
        doubleTapPending = false;
        return 0;
    }

    /**
     * While a finger is down the deltas go to onPinchBy, and after release to onResetBy, both
     * scaled by a tenth: a 50-pixel drag passes 5.
     */
    public int applyDrag()
    {
        if(!dragActive)
        {
            onResetBy(dragDeltaX / 10F, dragDeltaY / 10F);
            return 0;
        } else
        {
            onPinchBy(dragDeltaX / 10F, dragDeltaY / 10F);
            return 0;
        }
    }

    public static final float MAX_ZOOM = 5F;
    public static final float MIN_ZOOM = 0.1F;
    public static final float FLING_HIGH = 1000F;
    public static final float FLING_MID = 200F;
    public static final float FLING_LOW = 100F;
    /**
     * Static gesture state: written by the view and read by whichever engine is drawing.
     */
    public static float zoomStep;
    public static float gyroYaw = 0.0F;
    public static float gyroPitch = 0.0F;
    public static boolean flingActive = false;
    public static float flingVelocityX = 0.0F;
    public static float flingVelocityY = 0.0F;
    public static float flingDecay = 0.0F;
    public static boolean doubleTapPending = false;
    public static float downX = 0.0F;
    public static float downY = 0.0F;
    public static boolean tapPending = false;
    public static float tapX = 0.0F;
    public static float tapY = 0.0F;
    public static boolean pinchPending = false;
    public static float pinchX1 = 0.0F;
    public static float pinchY1 = 0.0F;
    public static float pinchX2 = 0.0F;
    public static float pinchY2 = 0.0F;
    public static boolean dragActive = false;
    public static float dragDeltaX = 0.0F;
    public static float dragDeltaY = 0.0F;
    public int frameWidth;
    public int frameHeight;
    public int viewWidth;
    public int viewHeight;
    public int winX;
    public int winY;
    public int winMode;
    public long engineHandle;
    public int viewHandle;
    public int frameFormat;
    public RenderVariables variables;
    public float zoomFactor;
    float maskX;
    float maskY;
    float maskW;
    float maskH;
    float viewAngle;
    float cameraX;
    float cameraY;
    float cameraZ;
    float lastPinchDist;
    /**
     * Set together with fisheyeMode; applyFisheyeMode reports fisheyeMode to onFisheyeChanged and
     * clears this flag.
     */
    boolean resetPending;
    boolean fisheyeMode;
}
