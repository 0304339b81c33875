/*
 * Shows decoded video frames on a GLSurfaceView drawn by VideoRenderer, as the player callback of
 * PlayerManager. feedData hands each frame to the renderer and, on its first call, starts a Timer
 * that posts message 1 every 60 ms. The handler answers on its own thread by requesting a redraw
 * and posting a one-time playing event. Once setPlayMode switches to render-when-dirty, these
 * requests are what draw frames. While playing, touches go either to a GestureDetector or to this
 * class's own drag, pinch and tap handling, which passes offsets and scale factors to the
 * renderer. Photo capture, bitmap saving and AVI recording are also routed through the renderer or
 * p2ptransdk.
 */
package com.example.jjhome.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import renvirex.sdk.p2ptransdk;

@TargetApi(3)
public class OpenGLDrawer extends GLSurfaceView implements GestureDetector.OnGestureListener,
        SurfaceHolder.Callback ,View.OnTouchListener,PlayerManager.PlayerCallback{
    /**
     * Told about short taps by notifySingleTap.
     */
    OnSingleTouchListener singleTouchListener;
    private String fileName;
    private Bitmap bitmap;
    private String bitName;
    private boolean capturing = false;
    private boolean saveEnabled = false;
    private final int eglClientVersion;
    private String uuid;
    /**
     * Set by the stall check in the handler and cleared by each non-null frame.
     */
    private boolean timedOut;
    /**
     * singleFingerDisabled and gestureAllowed are set by setPlayMode and choose the touch route in
     * onTouch.
     */
    private boolean singleFingerDisabled;
    private boolean gestureAllowed;
    /**
     * Makes the playing event post only once, until setSendPlayState(false) re-arms it.
     */
    private boolean playStateSent;

    /**
     * A non-null timer means render ticks are running; requestFrame and feedData both test this.
     */
    Timer timer;

    TimerTask timerTask;

    @SuppressLint("HandlerLeak")
    Handler handler;

    private String deviceType;
    private boolean playing;

    /**
     * Uptime of the last non-null frame, compared against by the stall check.
     */
    long lastFrameTime;
    long lastCheckTime;
    /**
     * Finger spacing at the previous pinch step; the next scale factor is taken relative to it.
     */
    private float pinchDistance;
    private PointF lastDragPoint;
    /**
     * 0 is idle, 1 is a one-finger drag, 2 is a two-finger pinch.
     */
    private int touchMode;
    PointF startPoint;
    PointF currentPoint;



    private GestureDetector gestureDetector;
    private VideoRenderer renderer;


    private SwipeGestureListener gestureListener;
    private Context context;

    public boolean isCapturing() {
        return capturing;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    public String getBitName() {
        return bitName;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isPlayStateSent() {
        return playStateSent;
    }

    @TargetApi(8)
    public OpenGLDrawer(Context context) {


        super(context);

        eglClientVersion=2;
        startPoint=new PointF();
        currentPoint=new PointF();
        timedOut=false;
        singleFingerDisabled=false;
        gestureAllowed=false;
        playStateSent=false;
        timer = null;
        timerTask = null;
        // Only device type "0" can use the gesture-detector route, so the default "1" keeps the
        // built-in touch handling.
        deviceType="1";
        playing=false;
        lastFrameTime=0L;
        lastCheckTime=0L;
        pinchDistance = 0;
        lastDragPoint = new PointF();;
        touchMode = 0;
        gestureDetector = null;;



        renderer=null;

        System.gc();

        // new Handler() binds to the looper of the constructing thread, so ticks sent from the
        // Timer thread run there.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                            requestFrame();
                        if(playing&&!playStateSent)
                        {
                            AppEvent event=new AppEvent("com.auvilink.playing");
                            org.greenrobot.eventbus.EventBus.getDefault().post(event);
                            playStateSent=true;
                        }
                        break;
                    case 2:
                        /**
                         * Check for stalled state
                         */
                        lastCheckTime=SystemClock.uptimeMillis();
                        // Marks a stall when no frame has arrived for over 3000 ms while playing
                        // with a uuid set.
                        if((lastCheckTime-lastFrameTime)>3000 && !TextUtils.isEmpty(uuid) && playing)
                        {
                            boolean temp;
                            temp=timedOut;
                            timedOut=true;
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        this.context=context;
        this.gestureListener = new SwipeGestureListener();
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.setOnTouchListener(this);
        setLongClickable(true);

        // GLSurfaceView requires the client version to be set before setRenderer.
        setEGLContextClientVersion(eglClientVersion);
        renderer = new VideoRenderer(0, context);

        this.setRenderer(this.renderer);

    }

    /**
     * Drops the redraw when the timer has been stopped, so ticks still queued after stop()
     * draw nothing.
     */
    int requestFrame()
    {

        if(timer == null)
            return 0;

        requestRender();
        return 0;
    }

    /**
     * Distance between the first two pointers: (0,0) and (3,4) give 5.
     */
    @TargetApi(5)
    private float getPointerSpacing(MotionEvent paramMotionEvent) {

        float f1 = paramMotionEvent.getX(0) - paramMotionEvent.getX(1);
        float f2 = paramMotionEvent.getY(0) - paramMotionEvent.getY(1);

        return (float)Math.sqrt(f1*f1 + f2*f2);
    }

    @TargetApi(5)
    private PointF getMidPoint(MotionEvent paramMotionEvent)
    {
        PointF localPointF = new PointF();

        float f1 = paramMotionEvent.getX(0) + paramMotionEvent.getX(1);
        float f2 = paramMotionEvent.getY(0) + paramMotionEvent.getY(1);

        localPointF.x = (f1 / 2.0F);
        localPointF.y = (f2 / 2.0F);

        return localPointF;
    }

    public void notifySingleTap()
    {
        if(singleTouchListener!=null)
        {
            singleTouchListener.onSingleTouch();
        }
    }
    @Override
    @TargetApi(5)
    public boolean onTouch(View v, MotionEvent event)
    {

        // When not playing, touches get default handling only.
        if(!this.playing)
            return super.onTouchEvent(event);

        if((deviceType.equals("0")) && !singleFingerDisabled && gestureAllowed)
        {
            return gestureDetector.onTouchEvent(event);
        }

        currentPoint.x = event.getX();
        currentPoint.y = event.getY();
        // The masked action codes are MotionEvent's: 0 DOWN, 1 UP, 2 MOVE, 5 POINTER_DOWN, 6
        // POINTER_UP.
        int i = event.getAction() & 0xFF;
        switch (i)
        {
            case 0:
            {

                startPoint.x=event.getX();
                startPoint.y=event.getY();
                touchMode = 1;

                lastDragPoint.set(event.getX(), event.getY());
                break;
            }
            case 5:
            {
                float spacing=getPointerSpacing(event);
                // A pinch starts only when the fingers are more than 10 px apart, which keeps the
                // first scale ratio from blowing up.
                if (spacing <= 10f) break;
                touchMode = 2;
                pinchDistance=spacing;
                return true;
            }

            case 2:
            {
                // Drag offsets are integer deltas from the previous point: (100,50) to (112,45)
                // gives onDrag(12, -5).
                if ((touchMode == 1)) {

                    PointF pointF = new PointF();
                    pointF.set(event.getX(), event.getY());

                    int i1;
                    int j = (int)pointF.x;
                    int k = (int)lastDragPoint.x;
                    int j1 = j - k;
                    int i3 = (int)pointF.y;
                    i1 = (int)lastDragPoint.y;
                    int j2 = i3 - i1;

                    this.lastDragPoint = pointF;

                    renderer.onDrag(j1, j2);
                    return true;
                }
                if (touchMode != 2)
                {
                    return true;
                }

                // In pinch mode with only one finger down there is nothing to scale.
                if (event.getPointerCount() == 1)
                {
                    return true;
                }

                float f6 = getPointerSpacing(event);
                PointF localPointF2 = getMidPoint(event);
                // Spacing growing from 200 to 220 gives 1.1; storing the new spacing makes each
                // factor incremental.
                float f8 = f6 / this.pinchDistance;

                pinchDistance=f6;
                renderer.onScale(f8, localPointF2);

                return true;
            }

            case 1: {
                float dx;
                dx=Math.abs(startPoint.x - currentPoint.x);
                float dy;
                dy=Math.abs(startPoint.y - currentPoint.y);
                // A release within 50 px of the down point on both axes counts as a tap: moving by
                // (30,10) taps, moving by (60,0) does not.
                if(dx<50&&dy<50)
                {
                    notifySingleTap();
                    return true;
                }
                break;
            }
            case 6:
            {
                // Resetting the mode after a finger lifts makes later moves of the remaining
                // finger do nothing until the next DOWN.
                touchMode = 0;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setBitName(String bitName) {
        this.bitName = bitName;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void setIGestureInterface(GestureInterface gestureInterface) {

        gestureListener.setCallback(gestureInterface);
    }

    @Override
    public void setM_bCapture(boolean bCapture) {
        capturing=bCapture;
        // Capture runs only when both fileName and bitName are set; the folder is passed as
        // "/fileName/".
        if(bCapture&&!TextUtils.isEmpty(fileName)&&!TextUtils.isEmpty(bitName))
        {
            String path="/" +fileName+"/";
            renderer.capture(path,this.bitName,".jpg");
        }
    }

    @Override
    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener)
    {
        singleTouchListener=onSingleTouchListener;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public void setSaveBmp(boolean saveBmp) {
        this.saveEnabled=saveBmp;
        if(saveBmp)
        {
            renderer.saveBitmap(uuid);
        }
        // saveEnabled is reset before returning, so isSaveEnabled reads false after every call.
        this.saveEnabled=false;
    }

    public void setSendPlayState(boolean flag) {
        this.playStateSent=flag;

    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    @TargetApi(3)
    public int setPlayMode(boolean arg1, boolean arg2) {

        this.singleFingerDisabled=arg1;
        this.gestureAllowed=arg2;
        // From here on, frames are drawn only when requestRender is called, that is, on timer
        // ticks.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        return 0;
    }

    @Override
    public int stop()
    {


        // With timer null, ticks still queued make requestFrame draw nothing, and the next
        // feedData starts a new timer.
        if(timer != null)
        {
            timer.cancel();
            timer = null;
            timerTask = null;
        }

        return 0;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int feedData(byte[] bytes, int w, int h, int type)
    {
        // A null frame is still handed to the renderer and can still start the timer, but it
        // neither marks playback nor counts as a frame for the stall check.
        if(bytes!=null)
        {
            playing=true;
            timedOut=false;
            lastFrameTime=SystemClock.uptimeMillis();
        }

        // Post a render tick every 60 ms once frames start arriving
        if(timer==null)
        {
            timer=new Timer();
            timerTask=new TimerTask() {
                @Override
                public void run() {
                    Message message=new Message();
                    message.what=1;
                    handler.sendMessage(message);

                }
            };
            // First tick after 60 ms, then every 60 ms, about 16 redraws per second.
            timer.schedule(timerTask,60,60);
        }

        renderer.setFrame(bytes, w, h);

        return 0;
    }
    public void startRecording(){
        // Recording opens through p2ptransdk in a fixed folder under external storage, named by
        // the current time in whole seconds, with no extension added.
        String m_recordFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AuviLink/";
        File recordFile = new File(m_recordFile);
        if (!recordFile.exists()) {
            recordFile.mkdirs();
        }
        m_recordFile += System.currentTimeMillis()/1000 ;
        p2ptransdk.AVIOpen(m_recordFile);
    }
    @Override
    public int setWindowSize(int width, int height, int size)
    {
        return 0;
    }

    @Override
    public int readPixels(int[] frameYUV, int w, int h)
    {
        return 0;
    }

    @Override
    public int selectChannel(int progress)
    {
        return 0;
    }

    public void capturePhoto(String path, String fileName, String fileExtension)
    {

        // The extension goes through setFileExtension, so capture itself is given an empty one.
        renderer.setFileExtension(fileExtension);
        renderer.capture("/" + path + "/",fileName,"");
    }

    @Override
    public int setDisplayMode(int arg1)
    {

        if(renderer != null)
        {

            renderer.reset();

            renderer.setDisplayMode(arg1);
        }
        return 0;
    }

    @Override
    public int getState()
    {
        return 0;
    }

    @Override
    public boolean onDown(MotionEvent arg1) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg1, MotionEvent arg2, float arg3, float arg4)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg1)
    {
    }

    @Override
    public boolean onScroll(MotionEvent arg1, MotionEvent arg2, float arg3, float arg4)
    {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent arg1)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg1) {
        return false;
    }

    /**
     * Writes the renderer's current frame as a JPEG at quality 100; sPictureFormat only names the
     * file, and albumPath is appended to the storage root, so it needs leading and trailing
     * slashes, as in "/name/".
     */
    public void saveBitmap(String albumPath, String fileName, String sPictureFormat)
    {
        String filename="";
        File albumFile;
        File bitmapFile;
        FileOutputStream out;

        // Returns without writing when no SD card is available or no frame has been rendered yet.
        if(!BitmapFileStore.isSdCardAvailable())
        {
            return;
        }
        // the picture is the frame on screen; with none yet there is nothing to save
        this.bitmap = renderer.getBitmap();
        if(this.bitmap == null)
        {
            return;
        }

        filename = Environment.getExternalStorageDirectory().getAbsolutePath() + albumPath;
        albumFile = new File(filename);
        filename += fileName;
        filename += sPictureFormat;
        bitmapFile = new File(filename);

        try {

            if(!albumFile.exists())
            {
                albumFile.mkdirs();
            }

            if(!bitmapFile.exists())
            {
                bitmapFile.createNewFile();
            }

            out = new FileOutputStream(bitmapFile);
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        }  catch (Exception e)  {
            e.printStackTrace();
        }

    }




}
