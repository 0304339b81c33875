/*
 * Process-wide player that holds a device id, a renderer and an AudioPlayer for each channel;
 * channelCount is 1, so only index 0 exists. init or initDefault creates the renderers and audio
 * players and must come before any frames, because the FrameCallback methods drop input while
 * their slot is null. onFrame forwards video to the channel 0 renderer and posts an isplaying
 * event once per playback. onRawData re-chunks audio into fixed 640-byte blocks. stop clears the
 * renderers and the playing flag.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.view.View;

import com.example.jjhome.network.fisheye.OpenGLDrawerFE;
import com.example.jjhome.network.fisheye.view3d.OpenGLDrawerWA;

import org.greenrobot.eventbus.EventBus;

public class PlayerManager implements FrameCallback {
    static PlayerManager instance = new PlayerManager();
    public int channelCount = 1;
    /**
     * The arrays are sized from channelCount when the singleton is built, so changing channelCount
     * later does not resize them. A channel argument outside 0..length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String[] deviceIds = new String[channelCount];
    public PlayerCallback[] views = new PlayerCallback[channelCount];
    public AudioPlayer[] splitters = new AudioPlayer[channelCount];
    private Context context;
    /**
     * Carry buffer for onRawData; between calls it holds fewer than 640 leftover bytes.
     */
    private byte[] buffer = new byte[3096];
    private int writePos;
    public boolean playing;
    public boolean started = false;

    public static PlayerManager getInstance() {
        return instance;
    }

    public PlayerManager() {
    }

    /**
     * 渲染模式 values 0, 1 and 2 select OpenGLDrawer, OpenGLDrawerFE (set to channel 0) and
     * OpenGLDrawerWA. Any other value assigns nothing, so the slot keeps its previous renderer.
     * The casts below require each renderer to be an Android View.
     */
    public int init(Context 上下文, int 渲染模式) {
        this.started = true;
        this.context = 上下文;
        for (int i = 0; i < this.channelCount; ++i) {
            this.splitters[i] = new AudioPlayer();
            switch (渲染模式) {
                case 0:
                    this.views[i] = new OpenGLDrawer(this.context);
                    break;
                case 1:
                    this.views[i] = new OpenGLDrawerFE(this.context);
                     this.views[i].selectChannel(0);
                    break;
                case 2:
                    this.views[i] = new OpenGLDrawerWA(this.context);
            }

            ((View) this.views[i]).setFocusable(true);
            ((View) this.views[i]).requestFocus();
        }

        return 0;
    }

    public int initDefault(Context 上下文) {
        this.started = true;
        this.context = 上下文;

        for (int i = 0; i < this.channelCount; ++i) {
            this.splitters[i] = new AudioPlayer();
            this.views[i] = new OpenGLDrawer(this.context);

            ((OpenGLDrawer) this.views[i]).setFocusable(true);
            ((OpenGLDrawer) this.views[i]).requestFocus();
        }

        return 0;
    }

    /**
     * A renderer is cleared only where an AudioPlayer exists; the AudioPlayers themselves are
     * kept.
     */
    public int stop() {
        this.started = false;

        for (int i = 0; i < this.channelCount; ++i) {
            if (this.splitters[i] != null) {
                this.views[i] = null;
            }

            this.playing = false;
        }

        return 0;
    }

    public int setDeviceId(int 频道, String 设备id) {
        this.deviceIds[频道] = 设备id;
        return 0;
    }

    public String getDeviceId(int 频道) {
        return this.deviceIds[频道];
    }

    public int getDeviceCount() {
        int count = 0;
        for (int i = 0; i < this.channelCount; ++i) {
            if (this.deviceIds[i] != null) {
                count++;
            }
        }

        return count;
    }

    public int clearDeviceId(int 频道) {
        this.deviceIds[频道] = null;
        return 0;
    }

    /**
     * Matches case-insensitively and clears only the first matching channel.
     */
    public int removeDevice(String 设备id) {
        for (int i = 0; i < this.channelCount; ++i) {
            if (this.deviceIds[i] != null && this.deviceIds[i].equalsIgnoreCase(设备id)) {
                this.deviceIds[i] = null;
                break;
            }
        }

        return 0;
    }

    @Override
    public int onFrame(byte[] 缓冲区, int 分类, int 视频编码, int 视频宽度, int 视频高度) {
        if (缓冲区 != null && 分类 != 0 && 视频编码 != 0 && 视频高度 != 0 && this.views[0] != null) {
            this.views[0].feedData(缓冲区, 分类, 视频编码, 视频高度);
            // playing stays true until stop, so the event is posted once per playback.
            if (!this.playing) {
                this.playing = true;
                EventBus.getDefault().post(new AppEvent("com.auvilink.action.video.isplaying"));
            }
        }

        return 0;
    }

    @Override
    public int onRawData(byte[] 缓冲区, int 分类, int 视频编码) {
        // Appends 分类 bytes, sends each complete 640-byte block to splitters[0] and moves the
        // remainder to the front. For example, 500 leftover bytes plus 320 new ones make 820; one
        // block goes out, and bytes 640..819 move to 0..179. At most 639 bytes remain, so 分类 up to
        // 2457 fits the 3096-byte buffer.
        if (缓冲区 != null && this.splitters[0] != null) {
            System.arraycopy(缓冲区, 0, this.buffer, this.writePos, 分类);
            this.writePos += 分类;
            // 按640字节分块送出
            int i;
            for (i = 0; i < this.writePos / 640; ++i) {
                this.splitters[0].enqueue(this.buffer, 640 * i, 640);
            }

            this.writePos %= 640;
            if (this.writePos != 0) {
                System.arraycopy(this.buffer, 640 * i, this.buffer, 0, this.writePos);
            }
        }

        return 0;
    }

    /**
     * Operations each renderer provides; this class calls only feedData and selectChannel.
     */
    public interface PlayerCallback {
        int stop();

        int setDisplayMode(int mode);

        int setWindowSize(int width, int height, int mode);

        int setPlayMode(boolean horizontal, boolean vertical);

        int feedData(byte[] data, int size, int width, int height);

        int readPixels(int[] pixels, int width, int height);

        int getState();

        int selectChannel(int channel);

        View getView();

        void setDeviceType(String deviceType);

        void setOnSingleTouchListener(OnSingleTouchListener listener);

        void setIGestureInterface(GestureInterface gestureInterface);

        void setUuid(String uuid);

        void setFileName(String fileName);

        void setBitName(String bitName);

        void setSaveBmp(boolean saveBmp);

        void setM_bCapture(boolean capture);
    }
}
