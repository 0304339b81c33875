/*
 * Shows fisheye video frames through a FisheyeRenderer on an OpenGL ES 2 surface, and lets the
 * user steer the view by touch, fling, pinch and the gyroscope. feedData passes each frame to the
 * renderer. On the first frame it starts a 60 ms Timer whose task posts message 1 to the view's
 * Handler, and that handler asks for a redraw while the timer exists. setPlayMode switches to
 * on-demand rendering and starts gyroscope updates, and stop cancels the timer and removes the
 * sensor listener. Gestures record the renderer's angles in onDown, and later scroll offsets are
 * applied to those values and clamped by fhfisheyesdk limits for window handle 0.
 */
package com.example.jjhome.network.fisheye;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.example.jjhome.network.GestureInterface;
import com.example.jjhome.network.PlayerManager;
import com.example.jjhome.network.OnSingleTouchListener;

import fhfisheye.sdk.fhfisheyesdk;

import java.util.Timer;
import java.util.TimerTask;

public class OpenGLDrawerFE extends GLSurfaceView implements
        GestureDetector.OnGestureListener, View.OnTouchListener,  PlayerManager.PlayerCallback,
        GestureDetector.OnDoubleTapListener, SurfaceHolder.Callback {
    private static final float ZOOM_STEP = 0.1f;
    /**
     * Equals 1e-9, which turns the nanosecond gap between sensor timestamps into seconds.
     */
    private static final float NANOS_TO_SECONDS = 1.0f / (1000 * 1000 * 1000);

    /**
     * Holds the timestamp of the previous gyroscope event, and 0 means there was none, so the
     * first event after setPlayMode only records its time and adds no angle.
     */
    private long lastTimestamp;
    private String uuid = "";
    OnSingleTouchListener touchListener;

    Timer timer = null;
    TimerTask timerTask = null;
    /**
     * Handles message 1 from the timer task, so each redraw request is made on this handler's
     * thread and not on the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                renderIfRunning();
            }
            super.handleMessage(msg);
        }
    };

    private GestureDetector gestureDetector = null;
    private boolean multiTouch = false;
    private FisheyeRenderer renderer = null;
    /**
     * Copies renderer.quadrantAngles at touch down, so a subMode 2 drag turns the touched quadrant
     * relative to its angle when the gesture began.
     */
    private float[] savedH = new float[4];
    /**
     * Holds the screen quarter hit by the last onDown: 2 top-left, 3 top-right, 0 bottom-left, 1
     * bottom-right.
     */
    private int quadrant = 0;
    private float[] gyroAngles = new float[3];
    /**
     * Hold the zoom offset (G), pitch (V) and yaw (H) captured at touch down, and stay -1 until
     * the first onDown.
     */
    private float startG = -1, startH = -1, startV = -1;
    /**
     * Reset to 0 on each ACTION_DOWN, so the next two-finger move stores the baseline distance
     * instead of zooming.
     */
    private float pinchStartDistance = -1;
    private SensorEventListener sensorListener = new SensorEventListener() {
        // angle是偏斜角度，目前没用
        private float lastAngleX, lastAngleY, lastAngleZ;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
        // Adds angular velocity times elapsed seconds into gyroAngles, then converts to degrees
        // and swaps axes to match the screen rotation. Only viewMode 0 with subMode 3 lets the
        // result move the view.
        public void onSensorChanged(SensorEvent event) {
            float x, y, z;
            x = y = z = 0;
            float[] angleVelocity = event.values;
            if (lastTimestamp != 0) {
                // Elapsed time in seconds since the previous sensor event
                float timeFactor = (event.timestamp - lastTimestamp) * NANOS_TO_SECONDS;
                // For example, events 20 ms apart at 0.5 rad/s give timeFactor 0.02 and add 0.01
                // rad, which is about 0.57 degrees.
                gyroAngles[0] += angleVelocity[0] * timeFactor;
                gyroAngles[1] += angleVelocity[1] * timeFactor;
                gyroAngles[2] += angleVelocity[2] * timeFactor;

                x = (float) Math.toDegrees(gyroAngles[0]);
                y = (float) Math.toDegrees(gyroAngles[1]);
                z = (float) Math.toDegrees(gyroAngles[2]);
            }
            lastTimestamp = event.timestamp;

            Display display = ((WindowManager) OpenGLDrawerFE.this.getContext().getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            int screenRotation = display.getRotation();

            // The axes are remapped so that tilting follows the screen's axes; at ROTATION_90 a
            // device reading (x, y) becomes (-y, x).
            if (Surface.ROTATION_90 == screenRotation) {
                float temp = x;
                x = -y;
                y = temp;
            } else if (Surface.ROTATION_180 == screenRotation) {
                x = -x;
                y = -y;
            } else if (Surface.ROTATION_270 == screenRotation) {
                float temp = x;
                x = y;
                y = -temp;
            }

            lastAngleX = x;
            lastAngleY = y;
            if (renderer.viewMode == 0 && 3 == renderer.subMode) {
                // startV is reset to the SDK vertical limit on every event, so gyro pitch is
                // measured from that limit and not from the pitch at touch down.
                startV = fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]);
                renderer.viewPitch = startV - x;
                renderer.viewYaw = startH - y;
                // Keeps pitch between getMaxVDegress (the lower bound here) and 0.
                if (renderer.viewPitch < fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0])) {
                    renderer.viewPitch = fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]);
                } else if (renderer.viewPitch > 0) {
                    renderer.viewPitch = 0;
                }
            }
        }
    };
    private TouchCallback touchNotify = null;
    SensorManager sensorManager;
    Sensor gyroSensor;

    public OpenGLDrawerFE(Context context) {
        super(context);

        System.gc();
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);
        gestureDetector.setOnDoubleTapListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();

        this.setOnTouchListener(this);
        this.setLongClickable(true);
        // GLSurfaceView requires the client version to be set before setRenderer.
        this.setEGLContextClientVersion(2);
        renderer = new FisheyeRenderer(0, dm);
        this.setRenderer(renderer);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Sets the renderer's returning flag and returns false, so the double tap is not reported
        // as consumed.
        renderer.returning = true;
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // In gyro subMode 3, no start values are captured, so the sensor listener alone steers the
        // view.
        if (3 == renderer.subMode) {
            return false;
        }
        startG = renderer.zoomOffset;
        startV = renderer.viewPitch;
        startH = renderer.viewYaw;
        for (int i = 0; i < 4; ++i) {
            savedH[i] = renderer.quadrantAngles[i];
        }

        // The quarter is found from half the renderer's screen size. For example, on 1080x1920 a
        // touch at (700, 400) has x > 540 and y <= 960, so quadrant becomes 3. A touch outside the
        // size keeps the previous quadrant.
        if (event.getX() <= FisheyeRenderer.screenWidth / 2 && event.getY() <= FisheyeRenderer.screenHeight / 2) {
            quadrant = 2;
        } else if (event.getX() <= FisheyeRenderer.screenWidth && event.getX() > FisheyeRenderer.screenWidth / 2
                && event.getY() <= FisheyeRenderer.screenHeight / 2) {
            quadrant = 3;
        } else if (event.getX() <= FisheyeRenderer.screenWidth / 2 && event.getY() <= FisheyeRenderer.screenHeight
                && event.getY() > FisheyeRenderer.screenHeight / 2) {
            quadrant = 0;
        } else if (event.getX() <= FisheyeRenderer.screenWidth && event.getX() > FisheyeRenderer.screenWidth / 2
                && event.getY() <= FisheyeRenderer.screenHeight && event.getY() > FisheyeRenderer.screenHeight / 2) {
            quadrant = 1;
        }
        renderer.currentQuadrant = quadrant;
        // don't return false here or we never get subsequent events
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only flings faster than 2000 px/s count: horizontal speed goes to setFlingSpeed and
        // vertical speed to onScrollStep. Both are zeroed again on the next ACTION_DOWN in
        // onTouch.
        if (Math.abs(velocityX) > 2000) {
            renderer.setFlingSpeed(velocityX);
        }
        if (Math.abs(velocityY) > 2000) {
            renderer.onScrollStep(velocityY);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        notifyTouchListener();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x;
        float y;
        // Modes 0 and 6 pan and tilt the view; any other mode turns a horizontal drag into a
        // change of zoomOffset.
        if ((0 == renderer.viewMode || 6 == renderer.viewMode)) {
            x = e2.getX() - e1.getX();
            y = e2.getY() - e1.getY();
            // Drags under 2 px on both axes are ignored, so a tap does not jitter the view.
            if (Math.abs(x) < 2 && Math.abs(y) < 2) {
                return false;
            }

            if (0 == renderer.subMode || 1 == renderer.subMode) {
                // Uses the total drag from the first touch, not distanceX/Y, at 10 px per degree.
                // Dragging 100 px right sets yaw to startH - 10.
                renderer.viewPitch = startV - (e2.getY() - e1.getY()) / 10;
                renderer.viewYaw = startH - (e2.getX() - e1.getX()) / 10;
                if (6 == renderer.viewMode) {// 畸变事件还要关心viewYaw值
                    // In mode 6 yaw is also clamped to the SDK's horizontal range.
                    if (renderer.viewYaw >= fhfisheyesdk.getMaxHDegress(FisheyeRenderer.windowHandles[0])) {
                        renderer.viewYaw = fhfisheyesdk.getMaxHDegress(FisheyeRenderer.windowHandles[0]);
                    }
                    if (renderer.viewYaw <= fhfisheyesdk.getMinHDegress(FisheyeRenderer.windowHandles[0])) {
                        renderer.viewYaw = fhfisheyesdk.getMinHDegress(FisheyeRenderer.windowHandles[0]);
                    }
                }
                // Pitch is clamped between getMaxVDegress (lower bound) and getMinVDegress (upper
                // bound).
                if (renderer.viewPitch < fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0])) {
                    renderer.viewPitch = fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]);//这时候startV还是原值，并没有问题
                } else if (renderer.viewPitch > fhfisheyesdk.getMinVDegress(FisheyeRenderer.windowHandles[0])) {
                    renderer.viewPitch = fhfisheyesdk.getMinVDegress(FisheyeRenderer.windowHandles[0]);
                }
            } else if (2 == renderer.subMode) {
                x = e2.getX() - e1.getX();
                // Turns only the quadrant picked in onDown, at 10 px per degree, with dragging
                // right lowering the angle.
                FisheyeRenderer.quadrantAngles[quadrant] = savedH[quadrant] + (-x) / 10;
            }
        } else {// 普通事件
            x = e2.getX() - e1.getX();

            // Every 500 px of horizontal drag changes zoomOffset by 1, so dragging 250 px right
            // gives startG - 0.5.
            renderer.zoomOffset = startG - x / 500;
        }

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A new touch stops any fling or scroll motion and arms the pinch baseline.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            renderer.setFlingSpeed(0.0f);
            renderer.onScrollStep(0.0f);
            pinchStartDistance = 0;
        }

        // Lifting after a pinch leaves pinch mode without passing the UP to the gesture detector.
        if (event.getAction() == MotionEvent.ACTION_UP && multiTouch) {
            multiTouch = false;
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // After a pinch, moves by the finger left on the screen are dropped until it lifts, so
            // it does not start a scroll.
            if(event.getPointerCount() == 1 && multiTouch)
                return false;

            if (event.getPointerCount() == 2) {
                multiTouch = true;

                // Measures the distance between the two pointers.
                float pinchEndDistance = (float) Math.sqrt(
                        (event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) +
                                (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
                if (pinchStartDistance == 0) {
                    pinchStartDistance = pinchEndDistance;
                } else {
                    // Only the direction of the ratio to the first distance is used, so each move
                    // event changes depth by a fixed 0.1. Pinching out from 300 px to 330 px adds
                    // 0.1 on every move while the gap stays above 300.
                    float zoomDelta = pinchEndDistance / pinchStartDistance;

                    if (pinchEndDistance / pinchStartDistance > 1.0f) {
                        zoomDelta = ZOOM_STEP;
                    } else if (pinchEndDistance / pinchStartDistance < 1.0f){
                        zoomDelta = -ZOOM_STEP;
                    } else {
                        zoomDelta = 0;
                    }

                    renderer.viewDepth += zoomDelta;
                    // Keeps viewDepth between getMaxZDepth and 0.
                    if (renderer.viewDepth < fhfisheyesdk.getMaxZDepth(FisheyeRenderer.windowHandles[0])) {
                        renderer.viewDepth = fhfisheyesdk.getMaxZDepth(FisheyeRenderer.windowHandles[0]);
                    } else if (renderer.viewDepth > 0){
                        renderer.viewDepth = 0;
                    }
                }
                return false;
            }
        }

        // All other events go to the gesture detector, and its result tells the view whether the
        // event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void setBitName(String str) {
        // The renderer reads fileName; in this view it is written only here.
        renderer.fileName = str;
    }

    @Override
    public void setDeviceType(String deviceType) {
    }

    @Override
    public void setM_bCapture(boolean bCapture) {
        // Passes the capture request to the renderer as snapshotRequested.
        renderer.snapshotRequested = bCapture;
    }

    @Override
    public void setOnSingleTouchListener(
            OnSingleTouchListener onsingletouchlistener) {
        touchListener = onsingletouchlistener;
    }

    public void setOnTouchNotify(TouchCallback callback) {
        touchNotify = callback;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * A null timer means stop has run, so ticks already queued afterwards draw nothing; it always
     * returns 0.
     */
    int renderIfRunning() {
        if (timer == null) {
            return 0;
        }
        this.requestRender();
        return 0;
    }


    @Override
    public View getView() {
        return this;
    }

    public void notifyTouchListener() {
        if (touchListener != null) {
            touchListener.onSingleTouch();
        }
    }

    /**
     * Both arguments are ignored. Clearing lastTimestamp stops the first gyro event from using the
     * gap since the last session, but gyroAngles keeps its earlier sums.
     */
    @Override
    public int setPlayMode(boolean minus, boolean zoom) {
        lastTimestamp = 0;
        sensorManager.registerListener(sensorListener, gyroSensor, SensorManager.SENSOR_DELAY_GAME);
        renderer.onTouchReleased();

        // In when-dirty mode, frames are drawn only when the timer calls requestRender.
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
        return 0;
    }

    @Override
    public int stop() {
        // Cancelling and nulling the timer makes renderIfRunning ignore any tick still queued in
        // the handler.
        if (timer != null) {
            timer.cancel();

            timer = null;
            timerTask = null;
        }
        // Called after the timer is cancelled so no further redraw is requested; it also ends the
        // renderer's update loop, as the drawer is dropped after stop.
        renderer.onTouchPressed();

        // Stops gyroscope updates that setPlayMode registered.
        sensorManager.unregisterListener(sensorListener);
        return 0;
    }

    @Override
    public int feedData(byte[] data, int len, int flags, int extra) {
        // The extra argument is not passed to the renderer.
        renderer.submitFrame(data, len, flags);

        // The first frame after construction or stop starts the timer: the first tick comes after
        // 60 ms, then one comes every 60 ms, about 16.7 redraw requests per second.
        if (timer == null) {
           timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
            timer.schedule(timerTask, 60, 60);
        }

        return 0;
    }

    @Override
    public int setDisplayMode(int mode) {
        // Returns the value from the renderer's setMode unchanged.
        return renderer.setMode(mode);
    }

    @Override
    public int getState() {
        // Always reports state 0.
        return 0;
    }

    /**
     * The arguments are ignored and 0 is returned.
     */
    @Override
    public int setWindowSize(int flags, int offset1, int offset2) {

        return 0;
    }

    @Override
    public int readPixels(int areaSelected[], int mode, int areaNum) {

        return 0;
    }

    @Override
    public int selectChannel(int angleIndex) {
        return 0;
    }

    @Override
    public void setFileName(String name) {
    }

    @Override
    public void setIGestureInterface(GestureInterface pl_gestureInterface) {
    }

    @Override
    public void setSaveBmp(boolean auto) {
    }
}
