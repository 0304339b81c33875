/*
 * A GLSurfaceView that implements the player callback: it forwards decoded frames to a
 * FisheyeRenderer and turns touch and gyroscope input into values in RenderEngine's static fields,
 * which the active engine reads while drawing. feedData stages each frame and, on its first call,
 * starts a 40 ms timer. Each tick's handler message requests a render, so under
 * RENDERMODE_WHEN_DIRTY frames are drawn about 25 times a second until stop cancels the timer. The
 * gyroscope listener registered in the constructor integrates rotation into yaw and pitch,
 * adjusted for display rotation, until stopSensors unregisters it. Save calls go to the renderer,
 * which writes the last drawn frame.
 */
package com.example.jjhome.network.fisheye.view3d;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

import com.example.jjhome.network.AppEvent;
import com.example.jjhome.network.GestureInterface;
import com.example.jjhome.network.OnSingleTouchListener;
import com.example.jjhome.network.PlayerManager.PlayerCallback;
import org.greenrobot.eventbus.EventBus;

public class OpenGLDrawerWA extends GLSurfaceView implements GestureDetector.OnDoubleTapListener,GestureDetector.OnGestureListener, SurfaceHolder.Callback,View.OnTouchListener, PlayerCallback{
    Sensor gyroSensor;
    SensorManager sensorManager;
    private long lastTimestamp;
    /**
     * Accumulated rotation in radians around the device x, y and z axes, summed by the sensor
     * listener.
     */
    private float[] gyroAngles;
    /**
     * Factor that turns sensor nanosecond timestamps into seconds.
     */
    private static final float EPSILON_NS = 1.0E-9f;
    private FisheyeRenderer renderer;
    private GestureDetector gestureDetector;
    /**
     * Position of the first pointer at ACTION_DOWN; drag deltas are measured from this point.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Set once two pointers move together; it lets the rest of that gesture bypass the gesture
     * detector.
     */
    private boolean multiTouch;
    private boolean saving;
    private String fileName;
    private String uuid;
    private OnSingleTouchListener listener;
    private boolean hasFrame;
    /**
     * These three fields hold the values from setWindowSize and are forwarded to feedFrame as
     * window x, window y and window mode.
     */
    private int frameType;
    private int frameWidth;
    private int frameHeight;
    //定时器
    Timer timer = null; //定时器
    TimerTask timerTask = null;
    public OpenGLDrawerWA(Context context) {
        super(context);
        saving = false;
        hasFrame = false;
        touchDownX = 0.0f;
        touchDownY = 0.0f;
        multiTouch = false;
        gyroAngles = new float[3];
        gestureDetector = null;
        renderer = null;
        System.gc();
        gestureDetector = new GestureDetector(this);
        setOnTouchListener(this);
        setLongClickable(true);
        // The client version is set before setRenderer, as GLSurfaceView requires.
        setEGLContextClientVersion(2);
        renderer = new FisheyeRenderer(1, context);
        setRenderer(renderer);
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // The listener stays registered until stopSensors is called.
        sensorManager.registerListener(sensorListener, gyroSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public View getView(){
        return this;
    }

    @Override
    public void setDeviceType(String s){
    }

    @Override
    public int setPlayMode(boolean flag, boolean flag1){
        // Switches from continuous rendering to drawing only on requestRender, which the timer
        // then drives.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        return 0;
    }

    @Override
    public int feedData(byte abyte0[], int w, int h, int len){
        // Format is always 1 here, and the window values come from the last setWindowSize call.
        renderer.feedFrame(abyte0, 1, w, h, len, frameType, frameWidth, frameHeight);
        if(abyte0!=null){
            hasFrame=true;
        }
        // Only the first call after construction or stop creates the timer; later calls only stage
        // data. The timer runs on its own thread, so it posts a message and the handler makes the
        // render request.
        if(timer == null){
            timer = new Timer();
            TimerTask task = timerTask = new TimerTask(){
                public void run(){
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // The first tick comes after 40 ms, then one every 40 ms.
            timer.schedule(task, 40, 40);
        }
        return 0;
    }

    @Override
    public int stop() {
        // Once timer is null, requestRedraw stops requesting renders.
        if(timer != null){
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        return 0;
    }

    @Override
    public int readPixels(int[] ai, int i, int j){
        return 0;
    }

    @Override
    public int setDisplayMode(int i){
        // The engine for the new mode is built during the render this requests.
        renderer.setRenderModeValue(i);
        requestRender();
        return 0;
    }

    @Override
    public int setWindowSize(int w, int h, int len){
        // The first, second and third values reach the renderer as winX, winY and winMode on each
        // feedData.
        frameType = w;
        frameWidth = h;
        frameHeight = len;
        return 0;
    }

    int requestRedraw(){
        if(timer == null)
            return 0;
        requestRender();
        return 0;
    }

    @Override
    public int getState()
    {
        return 0;
    }

    public void pauseRender(){
        renderer.pauseEngine();
    }

    public void resumeRender(){
        renderer.resumeEngine();
    }

    /**
     * The empty extension makes saveBitmap name the file exactly fileName and post the event that
     * carries imei as the device id.
     */
    public void saveImage(String dir, String fileName, String imei){
        renderer.setDeviceId(imei);
        renderer.saveBitmap(dir, fileName, "");
    }

    @Override
    public int selectChannel(int i)
    {
        return 0;
    }

    /**
     * s is used as the directory under external storage; the file name comes from setBitName with
     * ".jpg" added.
     */
    public int setSource(String s){
        renderer.saveLastFrame(s);
        return 0;
    }

    @Override
    public void setSaveBmp(boolean flag){
        saving = flag;
        if(flag){
            try{
                renderer.clearFile(uuid);
            }catch(Exception exception){}
        }
        saving = false;
    }

    @Override
    public void setUuid(String uuid){
        this.uuid = uuid;
    }

    @Override
    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    @Override
    public void setBitName(String bitName){
        renderer.fileName = bitName;
    }

    @Override
    public void setIGestureInterface(GestureInterface gestureInterface){

    }

    @Override
    public void setM_bCapture(boolean m_bCapture){
        // Saves into the directory last given to setFileName.
        if(m_bCapture)
            setSource(fileName);
    }

    @Override
    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener){
        listener = onSingleTouchListener;
    }

    public void stopSensors(){
        sensorManager.unregisterListener(sensorListener, gyroSensor);
    }

    public int refreshView(){
        setVisibility(GONE);
        setVisibility(VISIBLE);
        return 0;
    }

    /**
     * Records the tap point and sets tapPending for the engine; returning false leaves the event
     * unconsumed.
     */
    public boolean onDoubleTap(MotionEvent motionevent){
        RenderEngine.tapX = motionevent.getX();
        RenderEngine.tapY = motionevent.getY();
        RenderEngine.tapPending = true;
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent motionevent){
        return false;
    }

    /**
     * A new touch stops any running fling by zeroing velocity and decay. It also sets
     * doubleTapPending, which applyDown consumes by passing downX and downY to onFlingBy.
     * Returning true makes onTouch return true for ACTION_DOWN, so the view keeps receiving the
     * gesture.
     */
    public boolean onDown(MotionEvent motionevent){
        RenderEngine.downX = motionevent.getX();
        RenderEngine.downY = motionevent.getY();
        RenderEngine.flingVelocityX = 0.0f;
        RenderEngine.flingVelocityY = 0.0f;
        RenderEngine.flingDecay = 0.0f;
        RenderEngine.doubleTapPending = true;
        return true;
    }

    /**
     * Keeps only the dominant axis and zeroes the other. The per-frame decay is 200 only when that
     * signed velocity exceeds 3000, otherwise 100. Example: velocities 2500 and 800 give
     * flingVelocityX 2500, flingVelocityY 0 and decay 100, which applyFling then runs down step by
     * step.
     */
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1){
        if(Math.abs(f)>Math.abs(f1))
        {
            RenderEngine.flingVelocityX = f;
            RenderEngine.flingVelocityY = 0.0f;
            if(RenderEngine.flingVelocityX>3000F)
            {
                RenderEngine.flingDecay = 200F;
            } else
            {
                RenderEngine.flingDecay = 100F;
            }
        } else
        {
            RenderEngine.flingVelocityY = f1;
            RenderEngine.flingVelocityX = 0.0f;
            if(RenderEngine.flingVelocityY>3000F)
            {
                RenderEngine.flingDecay = 200F;
            } else
            {
                RenderEngine.flingDecay = 100F;
            }
        }
        return false;
    }

    public void onLongPress(MotionEvent motionevent){
    }

    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1){
        return true;
    }

    public void onShowPress(MotionEvent motionevent){
    }

    public boolean onSingleTapConfirmed(MotionEvent motionevent){
        return false;
    }

    public boolean onSingleTapUp(MotionEvent motionevent){
        if(listener != null)
            listener.onSingleTouch();
        return false;
    }

    /**
     * The action codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
     */
    public boolean onTouch(View view, MotionEvent motionevent){
        if(motionevent.getAction() == 0){
            touchDownX = motionevent.getX(0);
            touchDownY = motionevent.getY(0);
            RenderEngine.dragDeltaX = 0.0f;
            RenderEngine.dragDeltaY = 0.0f;
            RenderEngine.dragActive = true;
        }
        if(motionevent.getAction() == 1){
            RenderEngine.dragActive = false;
            // A gesture that had two pointers ends without reaching the detector, so lifting after
            // a pinch gives no tap or fling.
            if(multiTouch){
                multiTouch = false;
                return false;
            }
        }
        if(motionevent.getAction() == 2){
            if(motionevent.getPointerCount() == 1)
            {
                handleDrag(motionevent);
                // After a pinch, the remaining single-finger moves still update the drag but are
                // hidden from the detector.
                if(multiTouch)
                    return false;
            }
            if(motionevent.getPointerCount() == 2)
            {
                multiTouch = true;
                // A new pair is stored only after the engine has consumed the last one in
                // applyPinch, so each drawn frame sees one pinch snapshot.
                if(!RenderEngine.pinchPending){
                    RenderEngine.pinchX1 = motionevent.getX(0);
                    RenderEngine.pinchX2 = motionevent.getX(1);
                    RenderEngine.pinchY1 = motionevent.getY(0);
                    RenderEngine.pinchY2 = motionevent.getY(1);
                    RenderEngine.pinchPending = true;
                }
                return false;
            }
        }
        return gestureDetector.onTouchEvent(motionevent);
    }

    /**
     * The delta is measured from the touch-down point, not from the last move. Example: down at x
     * 100 and now at x 130 gives dragDeltaX 30, which applyDrag divides by 10.
     */
    public boolean handleDrag(MotionEvent motionevent){
        if(RenderEngine.dragActive)
        {
            float f = motionevent.getX(0);
            float f1 = motionevent.getY(0);
            float f2 = f - touchDownX;
            float f3 = f1 - touchDownY;
            RenderEngine.dragDeltaY = f3;
            RenderEngine.dragDeltaX = f2;
        }
        return true;
    }

    private SensorEventListener sensorListener = new SensorEventListener()
    {
        public void onAccuracyChanged(Sensor sensor, int i){

        }

        public void onSensorChanged(SensorEvent event)
        {
            float[] gyroValues = event.values;
            float xAxisVelocity = 0;
            float yAxisVelocity = 0;
            float zAxisVelocity = 0;
            // The first event only records its timestamp, so yaw and pitch are published as 0.
            if( lastTimestamp != 0 ) {
                // Nanosecond difference times 1e-9 gives seconds. Example: 20,000,000 ns gives
                // 0.02 s. Timestamps are held in a long to keep full precision.
                final float timeFactor = (event.timestamp - lastTimestamp) * EPSILON_NS;
                // Angular speed in rad/s times elapsed seconds adds the angle turned. Example: 0.5
                // rad/s over 0.02 s adds 0.01 rad, about 0.57 degrees.
                gyroAngles[0] += event.values[0] * timeFactor;
                gyroAngles[1] += event.values[1] * timeFactor;
                gyroAngles[2] += event.values[2] * timeFactor;
                // Despite their names, these hold the accumulated angles in degrees.
                xAxisVelocity = (float) Math.toDegrees(gyroAngles[0]);
                yAxisVelocity = (float) Math.toDegrees(gyroAngles[1]);
                zAxisVelocity = (float) Math.toDegrees(gyroAngles[2]);
            }
            lastTimestamp=event.timestamp;
            WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            float tempX = xAxisVelocity;
            float tempY = yAxisVelocity;
            // Remaps device axes to screen axes for the current display rotation; ROTATION_0
            // passes x and y through unchanged. Example: at ROTATION_90 with x 10 and y 5 degrees,
            // yaw becomes -5 and pitch becomes 10.
            if (Surface.ROTATION_90 == rotation){
                tempY = xAxisVelocity;
                tempX = -yAxisVelocity;
            } else if (Surface.ROTATION_180 == rotation){
                xAxisVelocity = -xAxisVelocity;
                tempY = -yAxisVelocity;
                tempX = xAxisVelocity;
            } else if (Surface.ROTATION_270 == rotation){
                tempY = -xAxisVelocity;
                tempX = yAxisVelocity;
            }
            RenderEngine.gyroYaw = tempX;
            RenderEngine.gyroPitch = tempY;
        }
    };

    /**
     * Created on the constructing thread, so its messages, including the timer's, are handled on
     * that thread's looper.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                requestRedraw();
                // Once any non-null frame has been fed, every tick posts the playing event.
                if(hasFrame){
                    AppEvent event=new AppEvent("com.auvilink.playing");
                    EventBus.getDefault().post(event);
                }
            }
            super.handleMessage(msg);
        }
    };

}
