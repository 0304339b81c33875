/*
 * Manages one camera connection over the native p2ptransdk library and turns its frames into app
 * events and callback results. connect() creates a native reader, client and search session,
 * starts the login, opens both stream players and starts a thread that runs run(), which keeps
 * polling handleFrame(). handleFrame() splits frames into two kinds. Frames without user data
 * carry connection events (search, login, handshake and online counts) and are parsed from the
 * shared reader buffer. The other frames are command responses: each is decoded into its own
 * buffer and goes either to the ResultCallback registered for its message number through
 * setCallback() or to EventBus, often after being saved in a singleton store. Requests go out
 * through sendData() with a message number and channel 100, and disconnect() stops the thread
 * before it frees the native objects.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.example.jjhome.network.dedup.AddressStore;
import com.example.jjhome.network.dedup.CommandBlockStore;
import com.example.jjhome.network.dedup.CommandStore;
import com.example.jjhome.network.dedup.ConnectInfoStore;
import com.example.jjhome.network.dedup.CounterStore;
import com.example.jjhome.network.dedup.DateTime;
import com.example.jjhome.network.dedup.DedupStore;
import com.example.jjhome.network.dedup.DeviceStateStore;
import com.example.jjhome.network.dedup.ErrorStore;
import com.example.jjhome.network.dedup.FileItem;
import com.example.jjhome.network.dedup.IdentityStore;
import com.example.jjhome.network.dedup.NameStore;
import com.example.jjhome.network.dedup.PayloadChunk;
import com.example.jjhome.network.dedup.PictureStore;
import com.example.jjhome.network.dedup.PositionStore;
import com.example.jjhome.network.dedup.RecordQuery;
import com.example.jjhome.network.dedup.RectStore;
import com.example.jjhome.network.dedup.ResultCallback;
import com.example.jjhome.network.dedup.ResultStore;
import com.example.jjhome.network.dedup.SessionIdStore;
import com.example.jjhome.network.dedup.TaskStore;
import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

import renvirex.sdk.p2ptransdk;

public class CameraItem implements Runnable {
    /**
     * When true, connect() creates the client with a final argument of 0, and connection event 1
     * points the client straight at ipAddress instead of starting a search.
     */
    private boolean ipDirectMode;
    private int channel;
    private int clientType;
    private int sensorKind;
    private int cameraStatus;
    private String alias;
    private String deviceId;
    private byte[] rawData;
    /**
     * Holds host and port joined by a dash. Each caller splits it on "-" and parses element 1 as
     * the port, so for a value ending in "-6000" the port is 6000.
     */
    private String ipAddress;
    /**
     * Holds "0", "1" or "2". It comes from setDeviceParams() and is then replaced by
     * parseWakeState() during the handshake. The wake-up events fire only for "1" (and also for
     * "2" in the handshake).
     */
    private String wakeState;
    private String extraInfo;
    private String ownerName;
    private String password;
    /**
     * Filled from the fields of response 2073, which answers the 2072 request sent by
     * requestFishEyeConfig().
     */
    private RecordQuery fishEyeConfig = new RecordQuery();
    /**
     * Controls only the empty-list branch of response 2162: when it is false, an empty list that
     * still has a card does not post the no-replay event.
     */
    private boolean replayEnabled = true;
    /**
     * Keyed by the message number of the response. handleFrame() looks up the entry for each
     * response frame and passes the decoded result to it.
     */
    SparseArray<ResultCallback> callbacks = new SparseArray<>();
    /**
     * Frame interval passed to audioSender.start(). It starts at 40, is replaced by the value from
     * the handshake, and a value of 0 makes startCapture() refuse to start.
     */
    private int interval = 40;
    private String serialNumber = null;
    private String firmwareVersion = null;
    private String modelName = null;
    private Handler handler = null;
    private boolean searchFlag = false;
    /**
     * Set to 1 after a successful login result (2 or 4) and to 0 after login results 1 and 3. The
     * constructor starts it at 1.
     */
    private int loginState = 0;
    /**
     * Set to 0 after disconnect, to 1 after a good handshake and to 2 when the handshake reports
     * result 2. sendState() uses it to override the reported camera status.
     */
    private int connectState = 0;
    /**
     * Set to 1 or 3 depending on which pair of login results arrived: 1 and 2 give 1, while 3 and
     * 4 give 3.
     */
    private int playMode = 1;
    /**
     * Set true by connect() and cleared by run() as its last step. disconnect() waits on this flag
     * so that it frees native objects only after the loop has returned.
     */
    private boolean threadRunning = false;
    /**
     * The polling loop in run() continues while this is false. connect() clears it just before
     * starting the thread and disconnect() sets it to stop the loop.
     */
    private boolean stopRequested = true;
    private Thread thread = null;
    /**
     * Shared 100000-byte buffer used only for connection event frames. handleFrame() rejects any
     * event frame longer than this buffer before copying the frame into it.
     */
    ByteBufferReader reader = new ByteBufferReader(100000);
    /**
     * Set false by connect() and true by disconnect(). setReady() can also change it, and
     * isStopped() reports it.
     */
    private boolean stopped = true;
    private Context appContext;
    /**
     * Native handles that stay 0 when no object exists. connect() and disconnect() treat
     * clientHandle != 0 as meaning "connected".
     */
    private long readerHandle;
    private long clientHandle;
    private long searchHandle;
    /**
     * Live stream player used by startPlay(), getStatus(), stopPreview(), configure() and
     * setZoomIn().
     */
    private VideoStreamPlayer videoPlayer;
    /**
     * Second player, used for recording through startRecord(), stopRecord() and setZoomOut().
     */
    private VideoStreamPlayer recordSession;
    /**
     * Started by startCapture() using the handshake interval. setZoom() sets its stream type and
     * getPlayState() releases it.
     */
    private AudioSender audioSender;

    /**
     * Starts with all three handles at 0, so the first connect() goes ahead, and with loginState 1
     * and playMode 1 until a login result changes them.
     */
    public CameraItem(Context context) {
        this.appContext = context;
        this.readerHandle = 0L;
        this.clientHandle = 0L;
        this.searchHandle = 0L;
        this.loginState = 1;
        this.playMode = 1;
        this.videoPlayer = new VideoStreamPlayer();
        this.recordSession = new VideoStreamPlayer();
        this.audioSender = new AudioSender();
    }

    /**
     * Handles at most one frame per call. It returns 0 when the reader has no frame and 1 when a
     * frame was handled. It returns -1 when response 2003 or 2162 carries an empty file list;
     * run() sleeps 10 ms for any result below 1, so -1 also causes that pause.
     */
    private int handleFrame() {
        long frame = p2ptransdk.P2PReaderGetFrame(this.readerHandle);
        if (frame == 0L) {
            return 0;
        }
        // Frames without user data carry connection events, the others carry command responses
        if (p2ptransdk.P2PFrameGetUserData(frame) == 0) {
            int length = p2ptransdk.P2PFrameGetLength(frame);
            int msg = p2ptransdk.P2PFrameGetMsg(frame);
            // Every event branch below copies `length` bytes into the shared 100000-byte buffer,
            // so a negative or larger length means the frame is freed and skipped without being
            // decoded.
            if (length < 0 || length > this.reader.data.length) {
                p2ptransdk.P2PReaderFreeFrame(frame);
                return 1;
            }
            switch (msg) {
                // Event 1 points the client at a camera. In direct mode the client is given the
                // host and port from ipAddress. Otherwise the search session looks for the device,
                // and its result comes back as event 2.
                case 1: {
                    String[] address = this.splitAddress();
                    Log.i("itlo", "CameraItem  正在搜索的 IP：" + Arrays.toString(address));
                    if (!this.ipDirectMode) {
                        p2ptransdk.P2PClientSearch(this.searchHandle);
                        Log.i("itlo", "默认模式 搜索");
                    } else {
                        p2ptransdk.P2PClientSetAddr(this.clientHandle, 0, address[0], Integer.parseInt(address[1]));
                        Log.i("itlo", "IP直连模式 直接连");
                    }
                    break;
                }
                case 2: {
                    // Layout of the search result: a 64-byte host string followed by an int port.
                    // The client is pointed at that address and state status 1 is reported.
                    p2ptransdk.P2PFrameGetData(frame, this.reader.data, length);
                    this.reader.reset();
                    String foundIp = this.reader.readFixedString(64);
                    int foundPort = this.reader.readInt();
                    Log.i("itl-i", "CameraItem  搜索成功的 IP：" + foundIp + "\t" + foundPort);
                    p2ptransdk.P2PClientSetAddr(this.clientHandle, 0, foundIp, foundPort);
                    this.sendState(0, this.deviceId, 1, 0, 1);
                    break;
                }
                case 4: {
                    p2ptransdk.P2PFrameGetData(frame, this.reader.data, length);
                    this.reader.reset();
                    // Results 1 and 3 set loginState to 0, and results 2 and 4 set it to 1.
                    // Results 1 and 2 set playMode to 1, and results 3 and 4 set it to 3. Each
                    // result reports its own status from 2 to 5, and any other result value
                    // changes nothing.
                    int loginResult = this.reader.readInt();
                    switch (loginResult) {
                        case 1:
                            this.loginState = 0;
                            this.playMode = 1;
                            this.sendState(0, this.deviceId, 1, 0, 2);
                            break;
                        case 2:
                            // readDeviceInfo() continues from the shared reader's current
                            // position, so it reads the bytes that follow the result int just read
                            // from this frame.
                            this.readDeviceInfo();
                            this.loginState = 1;
                            this.playMode = 1;
                            this.sendState(1, this.deviceId, 1, 0, 3);
                            this.notifyDeviceOnline();
                            this.notifyBellWakeUp();
                            break;
                        case 3:
                            this.loginState = 0;
                            this.playMode = 3;
                            this.sendState(0, this.deviceId, 1, 0, 4);
                            break;
                        case 4:
                            this.readDeviceInfo();
                            this.loginState = 1;
                            this.playMode = 3;
                            this.sendState(1, this.deviceId, 1, 0, 5);
                            this.notifyDeviceOnline();
                            this.notifyBellWakeUp();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 5: {
                    p2ptransdk.P2PFrameGetData(frame, this.reader.data, length);
                    this.reader.reset();
                    // A handshake result of 2 sets connectState to 2 before calling sendState(),
                    // so sendState() reports a cameraStatus of -1, and a password-error event is
                    // then posted for this device.
                    if (this.reader.readInt() == 2) {
                        this.connectState = 2;
                        this.sendState(1, this.deviceId, 1, 2, -1);
                        AppEvent passwordError = new AppEvent("com.auvilink.action_post_device_password_error");
                        Bundle passwordExtras = new Bundle();
                        passwordExtras.putString("deviceId", this.deviceId);
                        passwordError.setExtras(passwordExtras);
                        EventBus.getDefault().post(passwordError);
                    } else {
                        // Layout when the result is not 2: a short function flag, one short that
                        // is skipped, a short buffer limit, a short capture interval, then 16
                        // function bytes. Byte 2 is passed to setZoom(), byte 3 holds the channel,
                        // client type and sensor kind bits, and byte 4 is the wake flag.
                        short functionFlag = this.reader.readShort();
                        this.reader.readShort();
                        short bufferLimit = this.reader.readShort();
                        short captureInterval = this.reader.readShort();
                        byte[] functions = this.reader.readBytes(16);
                        // This must run before the wakeState checks below, because they test the
                        // value parsed from function byte 4.
                        this.parseWakeState(functions);
                        byte zoom = functions[2];
                        // Sends request 2072 for the fish-eye settings. The reply is handled as
                        // response 2073 further down.
                        this.requestFishEyeConfig();
                        if (this.wakeState.equals("1") || this.wakeState.equals("2")) {
                            AppEvent wakeUp = new AppEvent("com.auvilink.bell.wake.up");
                            Bundle wakeUpExtras = new Bundle();
                            wakeUpExtras.putString("deviceID", this.deviceId);
                            wakeUp.setExtras(wakeUpExtras);
                            EventBus.getDefault().post(wakeUp);
                        }

                        // Only a function flag of 1 keeps the function bytes through setRawData()
                        // and posts them. The check-function event is posted only when the device
                        // is in wake state "1" or "2", while the add-check event is posted every
                        // time the flag is 1.
                        if (functionFlag == 1) {
                            this.setRawData(functions);
                            if (this.wakeState.equals("1") || this.wakeState.equals("2")) {
                                AppEvent checkFunction = new AppEvent("com.auvilink.checkfunction");
                                Bundle checkExtras = new Bundle();
                                checkExtras.putByteArray("functions", functions);
                                checkExtras.putString("deviceId", this.deviceId);
                                checkFunction.setExtras(checkExtras);
                                EventBus.getDefault().post(checkFunction);
                            }

                            AppEvent addCheckFunction = new AppEvent("com.auvilink.add.check.function");
                            Bundle addCheckExtras = new Bundle();
                            addCheckExtras.putByteArray("functions", functions);
                            addCheckExtras.putString("deviceId", this.deviceId);
                            addCheckFunction.setExtras(addCheckExtras);
                            EventBus.getDefault().post(addCheckFunction);
                        }

                        this.interval = captureInterval;
                        this.setZoom(zoom);
                        this.applySensorInfo(functions);
                        // The limit is applied to both players only when it is between 1 and 1000.
                        // For example, 300 sets both limits to 300, while 0 or 2000 leaves both as
                        // they were.
                        if (bufferLimit > 0 && bufferLimit <= 1000) {
                            this.setZoomOut(bufferLimit);
                            this.setZoomIn(bufferLimit);
                        }

                        // connectState must become 1 before sendState() is called, because
                        // sendState() then reports cameraStatus 10 whatever status argument it is
                        // given.
                        this.connectState = 1;
                        this.sendState(1, this.deviceId, 1, 1, 10);
                    }
                    break;
                }
                case 6: {
                    p2ptransdk.P2PFrameGetData(frame, this.reader.data, length);
                    this.reader.reset();
                    // The payload holds two shorts, the current online count followed by the
                    // maximum, and they are posted with the device id.
                    this.sendOnlineNums(this.reader.readShort(), this.reader.readShort(), this.deviceId);
                    break;
                }
                default:
                    break;
            }

            // Every event frame that gets past the length check is freed here, including frames
            // whose message number matches no case.
            p2ptransdk.P2PReaderFreeFrame(frame);
            return 1;
        }

        // Response frames are checked only for a negative length. Each one gets its own buffer of
        // exactly `length` bytes, so the shared 100000-byte buffer limit does not apply to them.
        int length = p2ptransdk.P2PFrameGetLength(frame);
        int msg = p2ptransdk.P2PFrameGetMsg(frame);
        Log.i("p2p-i", "收到:" + msg);
        if (length < 0) {
            p2ptransdk.P2PReaderFreeFrame(frame);
            return 1;
        }
        // The callback for this message number, stored earlier through setCallback(). Most
        // branches below report through it; the others post events or update stores only.
        ResultCallback callback = this.callbacks.get(msg);
        ByteBufferReader frameReader = new ByteBufferReader(length);
        String quality = "";
        switch (msg) {
            case 2001: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                // Three 64-byte strings and two ints take 200 bytes. A trailing percent int is
                // read only when the frame has at least 204 bytes and is 0 otherwise. For example,
                // totalSize 1024 and percent 37 are stored as "1024 MB" and "37%".
                String first = frameReader.readFixedString(64);
                String second = frameReader.readFixedString(64);
                String third = frameReader.readFixedString(64);
                int totalSize = frameReader.readInt();
                int freeSize = frameReader.readInt();
                int percent = length >= 204 ? frameReader.readInt() : 0;
                ConnectInfoStore.getInstance().setConnectInfo("" + first, "" + second, "" + third, totalSize + " MB", freeSize + " MB", percent + "%");
                callback.onResult(2001, ConnectInfoStore.getInstance());
                break;
            }
            case 2003: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                Log.i("itl-2003\t", "一波");
                // The header is a short begin index, a short file count and a 24-byte record key,
                // 28 bytes in all, and each file entry takes nine ints (36 bytes). Ten files need
                // 28 + 360 = 388 bytes, and a count above 1000, below 0 or larger than the frame
                // allows means the frame is dropped without any event.
                short beginIndex = frameReader.readShort();
                short fileCount = frameReader.readShort();
                if (fileCount < 0 || fileCount > 1000 || 28 + fileCount * 36 > length) {
                    break;
                }

                Log.i("itl-2003\t", "nFileBeginIndex:" + (int) beginIndex + "\t2003的文件数:" + (int) fileCount);
                String recordKey = frameReader.readFixedString(24);
                FileItem[] files = new FileItem[fileCount];
                // An empty list with begin index -1 posts the no-SD-card event, and one with begin
                // index 0 posts the no-replay event. Any other begin index posts nothing, and all
                // of these paths return -1.
                if (fileCount == 0) {
                    if (beginIndex == -1) {
                        AppEvent noSdcard = new AppEvent("com.auvilink.none_sdcard");
                        Bundle noSdcardExtras = new Bundle();
                        noSdcardExtras.putString("deviceId", this.deviceId);
                        noSdcard.setExtras(noSdcardExtras);
                        EventBus.getDefault().post(noSdcard);
                    } else if (beginIndex == 0) {
                        AppEvent noReplay = new AppEvent("com.auvilink.none_replay");
                        Bundle noReplayExtras = new Bundle();
                        noReplayExtras.putString("deviceId", this.deviceId);
                        noReplay.setExtras(noReplayExtras);
                        EventBus.getDefault().post(noReplay);
                    }

                    return -1;
                }

                for (int index = 0; index < fileCount; index++) {
                    files[index] = new FileItem();
                    files[index].rawFields = new int[4];
                    // The first four ints of each entry are kept unchanged in rawFields. Next come
                    // the begin and end times, each sent as a high and low int pair, and then the
                    // file size.
                    files[index].rawFields[0] = frameReader.readInt();
                    files[index].rawFields[1] = frameReader.readInt();
                    files[index].rawFields[2] = frameReader.readInt();
                    files[index].rawFields[3] = frameReader.readInt();
                    int beginHigh = frameReader.readInt();
                    int beginLow = frameReader.readInt();
                    int endHigh = frameReader.readInt();
                    int endLow = frameReader.readInt();
                    int fileSize = frameReader.readInt();
                    int[] timeParts = new int[7];
                    // HL2Time converts a high/low pair into seven time fields in timeParts, and
                    // DateTime is built from them. The same array is then refilled for the end
                    // time.
                    p2ptransdk.HL2Time(beginHigh, beginLow, timeParts);
                    files[index].beginTime = new DateTime(timeParts);
                    p2ptransdk.HL2Time(endHigh, endLow, timeParts);
                    files[index].endTime = new DateTime(timeParts);
                    files[index].fileSize = fileSize;
                    String range = files[index].beginTime.year + "-" + files[index].beginTime.month + "-" + files[index].beginTime.day + " " + files[index].beginTime.hour + ":"
                            + files[index].beginTime.minute + ":" + files[index].beginTime.second + " --- " + files[index].endTime.year + "-" + files[index].endTime.month + "-"
                            + files[index].endTime.day + " " + files[index].endTime.hour + ":" + files[index].endTime.minute + ":" + files[index].endTime.second;
                    Log.i("itl-2003\t", range + "\t|\t" + Arrays.toString(files[index].rawFields));
                }

                // The decoded batch is added to the shared store under the record key with its
                // begin index and count. The success event then names this device in its label.
                DedupStore.getInstance().addRecords(recordKey, beginIndex, fileCount, files);
                AppEvent replaySuccess = new AppEvent("com.auvilink.getreplay.success");
                replaySuccess.label = this.deviceId;
                EventBus.getDefault().post(replaySuccess);
                break;
            }
            case 2005: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                // Responses 2005, 2015, 2019, 2021, 2023, 2027, 2031, 2035 and 2161 count only a
                // result of 0 as success, while 2009, 2077, 2081 and 2099 accept any value other
                // than -1.
                if (frameReader.readInt() == 0) {
                    callback.onResult(2005, "配置wifi成功");
                    break;
                }
                callback.onError("配置wifi失败");
                break;
            }
            case 2007: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                frameReader.readShort();
                // The frame is four shorts, and only the second and third are used. Resolution 0,
                // 1 or 2 selects one of three quality labels. Any other value leaves the label
                // empty: the store still receives the empty label and the frame rate, but the
                // callback gets onError.
                short resolution = frameReader.readShort();
                short frameRate = frameReader.readShort();
                frameReader.readShort();
                if (resolution == 0) {
                    quality = "标清";
                } else if (resolution == 1) {
                    quality = "高清";
                } else if (resolution == 2) {
                    quality = "流畅";
                }

                AddressStore.getInstance().setAddress(quality, frameRate);
                if (!TextUtils.isEmpty(quality)) {
                    callback.onResult(2007, AddressStore.getInstance());
                    break;
                }
                callback.onError("查看视频分辨率失败");
                break;
            }
            case 2009: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() != -1) {
                    callback.onResult(2009, "设置视频分辨率成功");
                    break;
                }
                callback.onError("设置视频分辨率失败");
                break;
            }
            case 2015: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() == 0) {
                    callback.onResult(2015, "修改设备密码成功");
                    break;
                }
                callback.onError("修改设备密码失败");
                break;
            }
            case 2017: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                // Layout: an int GMT difference followed by a 256-byte time zone string. The store
                // is updated before the check, so an empty zone string is saved even though the
                // callback gets onError.
                int gmtDiff = frameReader.readInt();
                String timeZone = frameReader.readFixedString(256);
                Log.d("CameraItem", "nGMTDiff" + gmtDiff);
                Log.d("CameraItem", "szTimeZoneString" + timeZone);
                IdentityStore.getInstance().setIdentity(gmtDiff, timeZone);
                if (!TextUtils.isEmpty(timeZone)) {
                    callback.onResult(2017, IdentityStore.getInstance());
                    break;
                }
                callback.onError("查看设备时区失败");
                break;
            }
            case 2019: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() == 0) {
                    callback.onResult(2019, "设置时区成功");
                    break;
                }
                callback.onError("设置时区失败");
                break;
            }
            case 2021: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() == 0) {
                    callback.onResult(2021, "设置时间成功");
                    break;
                }
                callback.onError("设置时间失败");
                break;
            }
            case 2023: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() == 0) {
                    callback.onResult(2023, "格式化SD卡成功");
                    break;
                }
                callback.onError("格式化SD卡失败");
                break;
            }
            case 2025: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                // Responses 2025, 2029, 2033 and 2083 share a layout: one skipped short and then
                // two bytes. The second byte is stored as its decimal text, so 5 becomes "5". For
                // 2025 and 2033, a negative first byte leads to onError.
                frameReader.readShort();
                byte mode = frameReader.readByte();
                byte option = frameReader.readByte();
                TaskStore.getInstance().setTask(mode, String.valueOf(option));
                if (mode >= 0) {
                    callback.onResult(2025, TaskStore.getInstance());
                    break;
                }
                callback.onError("查看录像模式失败");
                break;
            }
            case 2027: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() == 0) {
                    callback.onResult(2027, "录像模式设置成功");
                    break;
                }
                callback.onError("录像模式设置失败");
                break;
            }
            case 2029: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                frameReader.readShort();
                byte value = frameReader.readByte();
                byte option = frameReader.readByte();
                ResultStore.getInstance().setResult(value, String.valueOf(option));
                callback.onResult(2029, ResultStore.getInstance());
                break;
            }
            case 2031: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() == 0) {
                    callback.onResult(2031, "移动侦测设置成功");
                    break;
                }
                callback.onError("移动侦测设置失败");
                break;
            }
            case 2033: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                frameReader.readShort();
                byte sensitivity = frameReader.readByte();
                byte option = frameReader.readByte();
                DeviceStateStore.getInstance().setState(sensitivity, String.valueOf(option));
                if (sensitivity >= 0) {
                    callback.onResult(2033, DeviceStateStore.getInstance());
                    break;
                }
                callback.onError("请求人体感应灵敏度失败");
                break;
            }
            case 2035: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() == 0) {
                    callback.onResult(2035, "人体感应设置成功");
                    break;
                }
                callback.onError("人体感应设置失败");
                break;
            }
            case 2037: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                // Playback start replies go to EventBus only, with the result int as an extra, and
                // any callback registered for 2037 is not called.
                int playBackResult = frameReader.readInt();
                AppEvent playBackEvent = new AppEvent("com.auvilink.action.start.play.back_response");
                Bundle playBackExtras = new Bundle();
                playBackExtras.putInt("startPlayBackResult", playBackResult);
                playBackEvent.setExtras(playBackExtras);
                EventBus.getDefault().post(playBackEvent);
                break;
            }
            case 2043: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                // The name field is 32 bytes. An empty name calls neither onResult nor onError.
                String name = frameReader.readFixedString(32);
                if (!TextUtils.isEmpty(name)) {
                    NameStore.getInstance().setName(name);
                    callback.onResult(2043, NameStore.getInstance());
                }
                break;
            }
            case 2061: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                callback.onResult(2061, frameReader.readInt());
                break;
            }
            case 2063: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                // Only the arrival of 2063 is reported, so the callback receives null as its
                // result.
                callback.onResult(2063, (Object) null);
                break;
            }
            case 2069: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                frameReader.readShort();
                // The counter byte is stored, but 2069 has no callback call.
                byte counter = frameReader.readByte();
                CounterStore.getInstance().setValue(counter);
                break;
            }
            case 2073:
                // The five shorts of 2073 are read inside try/catch, so any exception is printed
                // and the frame is still freed. The second short goes into both the config channel
                // and the rect type, followed by the start, end and status values.
                try {
                    p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                    frameReader.readShort();
                    short type = frameReader.readShort();
                    Log.i("MyFishEyeConfig", "m_strCameraID:" + this.deviceId + "  type:" + (int) type);
                    short startTime = frameReader.readShort();
                    short endTime = frameReader.readShort();
                    short status = frameReader.readShort();
                    this.fishEyeConfig.setChannel(type);
                    this.fishEyeConfig.setStatus(status);
                    this.fishEyeConfig.setStartTime(startTime);
                    this.fishEyeConfig.setEndTime(endTime);
                    RectStore.getInstance().setRect(type, startTime, endTime, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2075: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                frameReader.readShort();
                // After the skipped short, the two bytes are the horizontal and vertical values
                // handed to the position store.
                byte horizontal = frameReader.readByte();
                byte vertical = frameReader.readByte();
                PositionStore.getInstance().setPosition(horizontal, vertical);
                callback.onResult(2075, PositionStore.getInstance());
                break;
            }
            case 2077: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() != -1) {
                    callback.onResult(2077, "屏幕方向设置成功");
                    break;
                }
                callback.onError("屏幕方向设置失败");
                break;
            }
            case 2081: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() != -1) {
                    callback.onResult(2081, "声音侦测设置成功");
                    break;
                }
                callback.onError("声音侦测设置失败");
                break;
            }
            case 2083: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                frameReader.readShort();
                byte value = frameReader.readByte();
                byte option = frameReader.readByte();
                ErrorStore.getInstance().setError(value, String.valueOf(option));
                callback.onResult(2083, ErrorStore.getInstance());
                break;
            }
            case 2097: {
                // This response is not read at all; its arrival just posts the restore-stream
                // event.
                AppEvent restoreStream = new AppEvent("com.auvilink.action.restore.stream.response");
                EventBus.getDefault().post(restoreStream);
                break;
            }
            case 2099: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() != -1) {
                    callback.onResult(2099, "状态指示灯设置成功");
                    break;
                }
                callback.onError("状态指示灯设置失败");
                break;
            }
            case 2101: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                frameReader.readShort();
                // The session id is the first byte after the skipped short, and the second byte is
                // ignored.
                byte sessionId = frameReader.readByte();
                frameReader.readByte();
                SessionIdStore.getInstance().setId(sessionId);
                callback.onResult(2101, SessionIdStore.getInstance());
                break;
            }
            case 2117: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                // Layout: 32 bytes of picture data, a 24-byte name and four ints, 72 bytes in all,
                // all handed to the picture store.
                byte[] pictureData = frameReader.readBytes(32);
                String pictureName = frameReader.readFixedString(24);
                int first = frameReader.readInt();
                int second = frameReader.readInt();
                int third = frameReader.readInt();
                int fourth = frameReader.readInt();
                PictureStore.getInstance().setPicture(pictureName, pictureData, first, second, third, fourth);
                callback.onResult(2117, PictureStore.getInstance());
                break;
            }
            case 2125: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                int value = frameReader.readInt();
                // For 2125, 2153, 2155 and the 2176, 2180 and 2186 branches below, a value of -1
                // calls neither onResult nor onError, so the caller gets no answer.
                if (value != -1) {
                    callback.onResult(2125, value);
                }
                break;
            }
            case 2127: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                int command = frameReader.readInt();
                // The command int is stored with an empty string and also passed to the callback
                // as a boxed Integer.
                CommandStore.getInstance().setCommand(command, "");
                callback.onResult(2127, command);
                break;
            }
            case 2137: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                callback.onResult(2137, frameReader.readInt());
                break;
            }
            case 2139: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                frameReader.readShort();
                // The byte after the skipped short is boxed as a Byte, while 2178 below promotes
                // the same layout to an int.
                byte value = frameReader.readByte();
                frameReader.readByte();
                callback.onResult(2139, value);
                break;
            }
            case 2153: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                int value = frameReader.readInt();
                if (value != -1) {
                    callback.onResult(2153, value);
                }
                break;
            }
            case 2155: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                int value = frameReader.readInt();
                if (value != -1) {
                    callback.onResult(2155, value);
                }
                break;
            }
            case 2161: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.readInt() == 0) {
                    callback.onResult(2161, "设置门铃报警成功");
                    break;
                }
                callback.onError("设置门铃报警失败");
                break;
            }
            case 2162: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                // Same header as 2003, but each entry has ten ints (40 bytes) because a file type
                // int follows the size. Five files need 28 + 200 = 228 bytes.
                short beginIndex = frameReader.readShort();
                short fileCount = frameReader.readShort();
                Log.i("itl-", "2162的文件数：" + (int) fileCount);
                if (fileCount < 0 || fileCount > 1000 || 28 + fileCount * 40 > length) {
                    break;
                }

                String recordKey = frameReader.readFixedString(24);
                FileItem[] files = new FileItem[fileCount];
                // Unlike 2003, an empty list whose begin index is not -1 posts the no-replay event
                // whenever replayEnabled is true, whatever the begin index is. Both paths return
                // -1.
                if (fileCount == 0) {
                    if (beginIndex == -1) {
                        AppEvent noSdcard = new AppEvent("com.auvilink.none_sdcard");
                        Bundle noSdcardExtras = new Bundle();
                        noSdcardExtras.putString("deviceId", this.deviceId);
                        noSdcard.setExtras(noSdcardExtras);
                        EventBus.getDefault().post(noSdcard);
                    } else if (this.replayEnabled) {
                        AppEvent noReplay = new AppEvent("com.auvilink.none_replay");
                        Bundle noReplayExtras = new Bundle();
                        noReplayExtras.putString("deviceId", this.deviceId);
                        noReplay.setExtras(noReplayExtras);
                        EventBus.getDefault().post(noReplay);
                    }

                    return -1;
                }

                for (int index = 0; index < fileCount; index++) {
                    files[index] = new FileItem();
                    files[index].rawFields = new int[4];
                    files[index].rawFields[0] = frameReader.readInt();
                    files[index].rawFields[1] = frameReader.readInt();
                    files[index].rawFields[2] = frameReader.readInt();
                    files[index].rawFields[3] = frameReader.readInt();
                    int beginHigh = frameReader.readInt();
                    int beginLow = frameReader.readInt();
                    int endHigh = frameReader.readInt();
                    int endLow = frameReader.readInt();
                    int fileSize = frameReader.readInt();
                    int fileType = frameReader.readInt();
                    int[] timeParts = new int[7];
                    p2ptransdk.HL2Time(beginHigh, beginLow, timeParts);
                    files[index].beginTime = new DateTime(timeParts);
                    p2ptransdk.HL2Time(endHigh, endLow, timeParts);
                    files[index].endTime = new DateTime(timeParts);
                    files[index].fileSize = fileSize;
                    files[index].fileType = fileType;
                    String range = files[index].beginTime.year + "-" + files[index].beginTime.month + "-" + files[index].beginTime.day + " " + files[index].beginTime.hour + ":"
                            + files[index].beginTime.minute + ":" + files[index].beginTime.second + " --- " + files[index].endTime.year + "-" + files[index].endTime.month + "-"
                            + files[index].endTime.day + " " + files[index].endTime.hour + ":" + files[index].endTime.minute + ":" + files[index].endTime.second;
                    Log.i("itl-2003\t", range + "\t|\t" + Arrays.toString(files[index].rawFields));
                }

                // The decoded entries go into the same store and post the same success event as
                // 2003, so listeners cannot tell which of the two layouts the files came from.
                DedupStore.getInstance().addRecords(recordKey, beginIndex, fileCount, files);
                AppEvent replaySuccess = new AppEvent("com.auvilink.getreplay.success");
                replaySuccess.label = this.deviceId;
                EventBus.getDefault().post(replaySuccess);
                break;
            }
            case 2164: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                // The payload of this reply is copied but not parsed, and the callback receives a
                // fixed success message.
                if (frameReader.data != null) {
                    callback.onResult(2164, "设置移动侦测区域信息成功");
                    break;
                }
                callback.onError("2164");
                break;
            }
            case 2166: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                // Four header bytes (enabled, columns, rows and level) are followed by a grid of
                // columns × rows bytes. An 8 × 6 grid needs at least 4 + 48 = 52 bytes, and
                // negative sizes or a short frame mean the frame is dropped.
                byte enabled = frameReader.readByte();
                byte columns = frameReader.readByte();
                byte rows = frameReader.readByte();
                byte level = frameReader.readByte();
                if (columns < 0 || rows < 0 || 4 + columns * rows > length) {
                    break;
                }
                byte[] areaData = frameReader.readBytes(columns * rows);
                PayloadChunk chunk = new PayloadChunk(enabled, columns, rows, level, areaData);
                if (areaData != null) {
                    callback.onResult(2166, chunk);
                }
                break;
            }
            case 2168: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                callback.onResult(2168, frameReader.readInt());
                break;
            }
            case 2170: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.data != null) {
                    // The whole frame buffer is handed to the command block store for parsing, and
                    // the store itself becomes the result.
                    CommandBlockStore.getInstance().parse(frameReader.data);
                    callback.onResult(2170, CommandBlockStore.getInstance());
                }
                break;
            }
            case 2176: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.data != null) {
                    int value = frameReader.readInt();
                    if (value != -1) {
                        callback.onResult(2176, value);
                    }
                    break;
                }
                callback.onError("2176");
                break;
            }
            case 2178: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.data != null) {
                    frameReader.readShort();
                    // The byte is widened to an int with its sign kept, so a byte of 0xFF reaches
                    // the callback as -1.
                    int value = frameReader.readByte();
                    frameReader.readByte();
                    callback.onResult(2178, value);
                    break;
                }
                callback.onError("2178");
                break;
            }
            case 2180: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.data != null) {
                    int value = frameReader.readInt();
                    if (value != -1) {
                        callback.onResult(2180, value);
                    }
                    break;
                }
                callback.onError("2180");
                break;
            }
            case 2182: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.data != null) {
                    // For 2182, 2188 and 2168 the int is passed on as is, including -1, unlike the
                    // -1 filtering used by 2176, 2180 and 2186.
                    int value = frameReader.readInt();
                    Log.i("itl", "2182 response" + value);
                    callback.onResult(2182, value);
                    break;
                }
                callback.onError("2182");
                break;
            }
            case 2184: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.data != null) {
                    // The callback receives the raw frame buffer itself, not a decoded value.
                    Log.i("itl-2184", Arrays.toString(frameReader.data) + "\tlength:" + frameReader.data.length);
                    callback.onResult(2184, frameReader.data);
                }
                break;
            }
            case 2186: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.data != null) {
                    int value = frameReader.readInt();
                    if (value != -1) {
                        callback.onResult(2186, value);
                    }
                    break;
                }
                callback.onError("2186");
                break;
            }
            case 2188: {
                p2ptransdk.P2PFrameGetData(frame, frameReader.data, length);
                if (frameReader.data != null) {
                    int value = frameReader.readInt();
                    Log.i("itl", "2188 response" + value);
                    callback.onResult(2188, value);
                    break;
                }
                callback.onError("2188");
                break;
            }
            default:
                break;
        }

        // Response frames that reach the end of the switch are freed here, including message
        // numbers with no case. The early -1 returns above exit before reaching this line.
        p2ptransdk.P2PReaderFreeFrame(frame);
        return 1;
    }

    /**
     * ipAddress must be set and must contain a dash before connect(), login(), wakeup() or event 1
     * use the result, because each of them reads element 0 as the host and most parse element 1 as
     * the port.
     */
    private String[] splitAddress() {
        return this.ipAddress.split("-");
    }

    private void notifyDeviceOnline() {
        // Only a client type of 1, which the handshake decodes from function byte 3, posts the
        // online event.
        if (this.getClientType() == 1) {
            EventBus.getDefault().post(new AppEvent("com.auvilink.action.event.device.is.online"));
        }
    }

    private void notifyBellWakeUp() {
        // Both checks depend on the handshake having already set connectState to 1 and wakeState
        // to "1". A login result that arrives before the handshake therefore posts nothing here.
        if (this.connectState == 1 && this.wakeState.equals("1")) {
            AppEvent wakeUp = new AppEvent("com.auvilink.bell.wake.up");
            Bundle extras = new Bundle();
            extras.putString("deviceID", this.deviceId);
            wakeUp.setExtras(extras);
            EventBus.getDefault().post(wakeUp);
        }
    }

    /**
     * Sends message 2038 with no payload. It returns 0 even when sendData() reports that there is
     * no client.
     */
    int requestDeviceInfo() {
        this.sendData(2038, 100, null, 0);
        return 0;
    }

    /**
     * Logs the current session out first and then logs in again as "admin" with the password
     * encrypted by HexUtils. connect(), by contrast, passes the stored password unchanged.
     */
    public void login() {
        p2ptransdk.P2PClientLogout(this.clientHandle);
        String encryptedPassword = HexUtils.encrypt(this.password);
        String[] address = this.splitAddress();
        p2ptransdk.P2PClientLogin(this.clientHandle, 0, address[0], Integer.parseInt(address[1]), 0, this.deviceId, "admin", encryptedPassword, 2);
    }

    public void requestFishEyeConfig() {
        // The 4-byte payload is two zero shorts. It goes out through CameraManager by device id
        // rather than through this object's sendData().
        ByteWriter writer = new ByteWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.sendCameraCommand(this.deviceId, 2072, 100, writer.data, writer.position);
    }

    public void connect() {
        // A non-zero client handle means connect() has already run, so repeated calls do nothing
        // until disconnect() resets the handles.
        if (this.clientHandle != 0L) {
            return;
        }
        // The reader must exist first because both the client and the search session are created
        // on its handle, so all their frames reach handleFrame() through it.
        this.readerHandle = p2ptransdk.P2PCreateReader();
        String[] address = this.splitAddress();
        Log.i("itl-i", "CameraItem  登录前的 IP：" + Arrays.toString(address));
        if (!this.ipDirectMode) {
            this.clientHandle = p2ptransdk.P2PCreateClient(this.readerHandle, 100, 100, 3000, 10000);
            Log.i("itl-i", "默认模式");
        } else {
            this.clientHandle = p2ptransdk.P2PCreateClient(this.readerHandle, 100, 100, 3000, 0);
            Log.i("itl-i", "IP直连模式");
        }

        this.searchHandle = p2ptransdk.P2PCreateSearchSession(this.readerHandle, this.deviceId);
        p2ptransdk.P2PClientLogin(this.clientHandle, 0, address[0], Integer.parseInt(address[1]), 0, this.deviceId, "admin", this.password, 2);
        this.videoPlayer.openReader();
        this.recordSession.openReader();
        // The flags are set before the thread starts, so run() sees stopRequested as false on its
        // first check and disconnect() has a threadRunning value to wait on.
        this.stopped = false;
        this.threadRunning = true;
        this.stopRequested = false;
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Teardown goes in this order: stop the polling thread, close both players, log out, then
     * delete the search session, client and reader. This way handleFrame() is no longer reading
     * from the reader when it is deleted.
     */
    public int disconnect() {
        if (this.clientHandle == 0L) {
            return 0;
        }
        this.stopRequested = true;

        // join() waits for run() to return, and the loop on threadRunning also covers a join that
        // ends early. An interrupt skips the remaining wait.
        try {
            this.thread.join();

            while (this.threadRunning) {
                Thread.sleep(1L);
            }
        } catch (InterruptedException e) {
        }

        assert this.clientHandle != 0L;

        this.videoPlayer.close();
        this.recordSession.close();
        p2ptransdk.P2PClientLogout(this.clientHandle);
        p2ptransdk.P2PDeleteObject(this.searchHandle);
        p2ptransdk.P2PDeleteObject(this.clientHandle);
        p2ptransdk.P2PDeleteObject(this.readerHandle);
        // The handles are reset to 0 so that a later connect() builds new native objects, and
        // connectState goes back to 0.
        this.clientHandle = 0L;
        this.readerHandle = 0L;
        this.searchHandle = 0L;
        this.connectState = 0;
        this.stopped = true;
        return 0;
    }

    public int getPlayState() {
        // Releases the audio sender and returns whatever its release() reports.
        return this.audioSender.release();
    }

    /**
     * Sends message 2040 with no payload and always returns 0.
     */
    int requestRecordInfo() {
        this.sendData(2040, 100, null, 0);
        return 0;
    }

    public int wakeup() {
        // Uses only the host part of ipAddress, together with a fixed port of 8800.
        return p2ptransdk.P2PWakeup(0, this.splitAddress()[0], 8800, this.deviceId);
    }

    public void setFishEyeConfig(RecordQuery fishEyeConfig) {
        this.fishEyeConfig = fishEyeConfig;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public String getPassword() {
        return this.password;
    }

    public int getLoginState() {
        return this.loginState;
    }

    String getSerialNumber() {
        return this.serialNumber;
    }

    String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    String getModelName() {
        return this.modelName;
    }

    public int reconnect() {
        // Reads the handle into a local before using it. Without a client this does nothing and
        // returns 0, and the native reconnect result is not returned.
        long client = this.clientHandle;
        if (client == 0L) {
            return 0;
        }
        p2ptransdk.P2PClientReconnect(client, 3000, 10000);
        return 0;
    }

    public void stopPreview() {
        this.videoPlayer.resetBuffers();
    }

    public String getServerAddress() {
        return this.ipAddress;
    }

    public int startLive() {
        // Splits ipAddress the same way splitAddress() does and returns the native result of the
        // live request.
        String[] address = this.ipAddress.split("-");
        return p2ptransdk.P2PGetLive(0, address[0], Integer.parseInt(address[1]), this.deviceId);
    }

    public String getWakeState() {
        return this.wakeState;
    }

    public int getChannel() {
        return this.channel;
    }

    public byte[] getRawData() {
        return this.rawData;
    }

    public boolean isSearching() {
        return this.searchFlag;
    }

    /**
     * Polls one frame at a time and sleeps 10 ms only when there was no frame or an empty file
     * list, so frames already queued are handled back to back. Interrupts are ignored, so only
     * stopRequested ends the loop, and threadRunning is cleared as the last step.
     */
    @Override
    public void run() {
        while (!this.stopRequested) {
            try {
                if (this.handleFrame() <= 0) {
                    Thread.sleep(10L);
                }
            } catch (InterruptedException e) {
            }
        }

        this.threadRunning = false;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public int getConnectState() {
        return this.connectState;
    }

    public RecordQuery getFishEyeConfig() {
        return this.fishEyeConfig;
    }

    public String getAlias() {
        return this.alias;
    }

    public int getClientType() {
        return this.clientType;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public int getSensorKind() {
        return this.sensorKind;
    }

    /**
     * Reads three 64-byte strings and then three shorts, masking each short to an unsigned port so
     * that -1 becomes 65535. Each string is joined to its port with a dash, and the three results
     * are passed to setAddressInfo() in order.
     */
    public void readDeviceInfo() {
        String firstHost = this.reader.readFixedString(64);
        String secondHost = this.reader.readFixedString(64);
        String thirdHost = this.reader.readFixedString(64);
        int firstPort = this.reader.readShort() & 0xffff;
        int secondPort = this.reader.readShort() & 0xffff;
        int thirdPort = 0xffff & this.reader.readShort();
        this.setAddressInfo(firstHost + "-" + firstPort, secondHost + "-" + secondPort, thirdHost + "-" + thirdPort);
    }

    private void setChannel(int channel) {
        this.channel = channel;
    }

    private void setClientType(int clientType) {
        this.clientType = clientType;
    }

    private void setSensorKind(int sensorKind) {
        this.sensorKind = sensorKind;
    }

    /**
     * Registers a callback for one response number and replaces any earlier callback for that
     * number.
     */
    public void setCallback(ResultCallback callback, int msg) {
        this.callbacks.put(msg, callback);
    }

    public int setOwnerName(String ownerName) {
        this.ownerName = ownerName;
        return 0;
    }

    public int setPassword(String password) {
        this.password = password;
        return 0;
    }

    /**
     * Gives both players the same value through setYOffset().
     */
    public void setTimeout(int value) {
        this.videoPlayer.setYOffset(value);
        this.recordSession.setYOffset(value);
    }

    public void setSearchAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setZoomIn(int value) {
        this.videoPlayer.setBufferLimit(value);
    }

    public void setZoomOut(int value) {
        this.recordSession.setBufferLimit(value);
    }

    /**
     * Wake flag 1 becomes "1", 2 becomes "0" and 3 becomes "2". Any other flag value leaves
     * wakeState as it was.
     */
    private void parseWakeState(byte[] functions) {
        byte wakeFlag = functions[4];
        if (wakeFlag == 1) {
            this.wakeState = "1";
        } else if (wakeFlag == 2) {
            this.wakeState = "0";
        } else if (wakeFlag == 3) {
            this.wakeState = "2";
        }
    }

    /**
     * Passes the value, which the handshake takes from function byte 2, to the audio sender as its
     * stream type.
     */
    public void setZoom(int value) {
        this.audioSender.setStreamType(value);
    }

    public int startRecord(int first, int second, int third, FrameCallback frameCallback) {
        // Starts the record session with the current client handle and returns 0 whatever start3
        // returns.
        this.recordSession.start3(this.clientHandle, first, second, third, frameCallback);
        return 0;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void configure(int value, String first, String second) {
        this.videoPlayer.configure(value, first, second);
    }

    /**
     * The two arguments are not used; it only stops the record session's stream.
     */
    public int stopRecord(int first, int second) {
        this.recordSession.stopStream();
        return 0;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public void setReady(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * Posts an event carrying one int extra named "result".
     */
    private void sendResult(String action, int result) {
        AppEvent event = new AppEvent(action);
        Bundle extras = new Bundle();
        extras.putInt("result", result);
        event.setExtras(extras);
        EventBus.getDefault().post(event);
    }

    /**
     * Function byte 3 is turned into bits with HexUtils. Bits 0, 1 and 2 become the channel,
     * client type and sensor kind.
     */
    private void applySensorInfo(byte[] functions) {
        this.setChannel(HexUtils.toBitArray(functions[3])[0]);
        this.setClientType(HexUtils.toBitArray(functions[3])[1]);
        this.setSensorKind(HexUtils.toBitArray(functions[3])[2]);
    }

    /**
     * A status of 0 posts nothing. When clientState is 1, connectState overrides the status: 1
     * reports 10 and 2 reports -1. Otherwise the status is reported as given, so the search result
     * call sendState(0, id, 1, 0, 1) reports cameraStatus 1. The reported value is also kept in
     * cameraStatus.
     */
    public void sendState(int clientState, String clientId, int type, int clientLoginState, int status) {
        if (status == 0) {
            return;
        }
        AppEvent event = new AppEvent("com.auvilink.updateState");
        Bundle extras = new Bundle();
        extras.putInt("clientState", clientState);
        extras.putInt("clientType", type);
        extras.putInt("clientLoginState", clientLoginState);
        extras.putString("clientStrId", clientId);
        if (clientState == 1 && this.connectState == 1) {
            this.cameraStatus = 10;
            extras.putInt("cameraStatus", 10);
        } else {
            if (clientState == 1 && this.connectState == 2) {
                this.cameraStatus = -1;
            } else {
                this.cameraStatus = status;
            }

            extras.putInt("cameraStatus", this.cameraStatus);
        }

        event.setExtras(extras);
        EventBus.getDefault().post(event);
    }

    /**
     * An empty device id leaves every field unchanged. The method returns 0 in both cases, so
     * callers cannot tell whether the parameters were applied.
     */
    public int setDeviceParams(String deviceId, String ownerName, String password, Handler handler, String wakeState, boolean searchFlag, String extraInfo) {
        if (TextUtils.isEmpty(deviceId)) {
            return 0;
        }
        this.handler = handler;
        this.deviceId = deviceId;
        this.ownerName = ownerName;
        this.password = password;
        this.wakeState = wakeState;
        this.searchFlag = searchFlag;
        this.extraInfo = extraInfo;
        return 0;
    }

    private void sendOnlineNums(int onlineNums, int maxNums, String deviceId) {
        AppEvent event = new AppEvent("com.auvilink.online.nums");
        Bundle extras = new Bundle();
        extras.putInt("onlineNums", onlineNums);
        extras.putInt("maxNums", maxNums);
        extras.putString("device_id", deviceId);
        event.setExtras(extras);
        EventBus.getDefault().post(event);
    }

    /**
     * Stores the three strings built by readDeviceInfo(): the first goes to serialNumber, the
     * second to modelName and the third to firmwareVersion.
     */
    int setAddressInfo(String serialNumber, String modelName, String firmwareVersion) {
        this.serialNumber = serialNumber;
        this.modelName = modelName;
        this.firmwareVersion = firmwareVersion;
        return 0;
    }

    /**
     * Returns 0 without starting anything when there is no client. Otherwise it returns the live
     * player's result.
     */
    public int startPlay(int first, int second, int third, FrameCallback frameCallback) {
        long client = this.clientHandle;
        if (client == 0L) {
            return 0;
        }
        return this.videoPlayer.start3(client, first, second, third, frameCallback);
    }

    /**
     * Both arguments are ignored; it stops the live stream and returns the player's result.
     */
    public int getStatus(int first, int second) {
        return this.videoPlayer.stopStream();
    }

    /**
     * Returns -1 if the handshake left the interval at 0 or if there is no client. Otherwise it
     * starts the audio sender with the handshake interval as its fourth argument.
     */
    public int startCapture(int first, int second, int third) {
        int captureInterval = this.interval;
        if (captureInterval == 0) {
            return -1;
        }
        long client = this.clientHandle;
        if (client == 0L) {
            return -1;
        }
        return this.audioSender.start(client, first, second, captureInterval, third);
    }

    public void setListener(EventListener listener) {
        AudioSender sender = this.audioSender;
        if (sender != null) {
            sender.setListener(listener);
        }
    }

    /**
     * Returns 1 when there is no client. Otherwise it hands the message to the native send and
     * returns 0 without checking the native result.
     */
    public int sendData(int msg, int channel, byte[] data, int length) {
        Log.i("p2p-i", "发送:" + msg);
        long client = this.clientHandle;
        if (client == 0L) {
            return 1;
        }
        p2ptransdk.P2PClientSend(client, msg, channel, data, length);
        return 0;
    }

    /**
     * Builds a 24-byte payload of six ints: four values (zeros when values is null) followed by
     * first and second. When values is not null it must hold at least four elements. The payload
     * is sent as message 2036.
     */
    int sendSettings(int[] values, int first, int second) {
        ByteWriter writer = new ByteWriter(64);
        if (values == null) {
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
        } else {
            writer.writeInt(values[0]);
            writer.writeInt(values[1]);
            writer.writeInt(values[2]);
            writer.writeInt(values[3]);
        }

        writer.writeInt(first);
        writer.writeInt(second);
        this.sendData(2036, 100, writer.data, writer.position);
        return 0;
    }

    /**
     * Takes effect at the next connect(), which chooses the client's final creation argument from
     * it, and at each later connection event 1.
     */
    public void setIpDirectMode(boolean ipDirectMode) {
        this.ipDirectMode = ipDirectMode;
    }

    public void onStart() {
    }

    public void onEvent(int value, String first, String second, String third) {
    }

    public class InfoStrings {
        public String first = new String();
        public String second = new String();
        public String third = new String();
    }

    public class Endpoint {
        public String address;
        public int port;
    }
}
