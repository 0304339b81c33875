/*
 * Static entry points that connect the app to cameras through CameraManager, PlayerManager and the
 * native p2ptransdk library: finding devices, adding and removing camera sessions, showing live or
 * playback video in a layout, and sending numbered commands. Most methods hand their arguments
 * straight to CameraManager. The request methods build a small payload with ByteWriter, then pass
 * its buffer and position, a numeric command code and the constant 100 to
 * CameraManager.sendCameraCommand, often with a ResultCallback. The show, capture, audio and
 * drawing methods share player slot DEFAULT_ZERO in PlayerManager, and findScheduleSlot and
 * sendAbilityRequest read the DedupStore and CommandBlockStore singletons.
 */
package com.example.jjhome.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.LinearLayout;

import com.example.jjhome.network.dedup.CommandBlockStore;
import com.example.jjhome.network.dedup.DateTime;
import com.example.jjhome.network.dedup.DedupStore;
import com.example.jjhome.network.dedup.FileItem;
import com.example.jjhome.network.dedup.FileListBean;
import com.example.jjhome.network.dedup.PayloadChunk;
import com.example.jjhome.network.dedup.ResultCallback;
import com.example.jjhome.network.fisheye.view3d.OpenGLDrawerWA;

import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import renvirex.sdk.p2ptransdk;

/**
 * Holds only static members and a single mutable static field, so every caller shares the same
 * player slot and audio channel.
 */
public class DeviceUtils {

    /**
     * Log tag used by the preview, recording and audio methods; some other log calls pass their
     * own literal tags instead.
     */
    public static final String TAG = "DeviceUtils";
    /**
     * Index of the one player slot this class uses in PlayerManager's views and splitters arrays;
     * the capture methods index 0 directly, which is the same slot.
     */
    private static final int DEFAULT_ZERO = 0;
    /**
     * Overwritten by every startAudio and stopAudio call with slot DEFAULT_ZERO's splitter, so it
     * holds whatever that slot held at the last call, possibly null.
     */
    public static AudioPlayer audioChannel;

    /**
     * 初始化播放器。
     * @param context 应用上下文
     */
    public static void initPlayer(Context context) {
        // Hands the PlayerManager singleton to CameraManager together with the context, so both
        // managers are set up by this one call.
        CameraManager.init(PlayerManager.getInstance(), context);
    }

    public static void forwardWithPort(String m_szLocalIp, String m_szNetIp, String uuid, int port) {
            // Passes the four values straight to CameraManager.setCameraAccount; no camera is
            // added here.
            CameraManager.setCameraAccount( m_szLocalIp,  m_szNetIp,  uuid,  port);
    }

    public static void forwardConnect(String m_szLocalIp,String m_szNetIp,String uuid,String userName,boolean m_bIPwanted ,String IP,String PWD){
        // Uses CameraManager.addCamera, whereas connectDevice takes the same seven arguments and
        // calls addCameraDefault.
        CameraManager.addCamera(m_szLocalIp,m_szNetIp,uuid,userName,m_bIPwanted,IP,PWD);
    }

    public static void forwardToSession(String uuid, EventListener cameraListener){
        // Attaches the listener to the session for uuid; events for that device are delivered
        // through it by CameraManager.
        CameraManager.setCameraListener(uuid,cameraListener);
    }

    /**
     * 添加摄像机。
     * @param m_szLocalIp 本地 IP
     * @param m_szNetIp 网络 IP
     * @param uuid 设备 UUID
     * @param userName 用户名
     * @param m_bIPwanted 是否使用指定 IP
     * @param IP 指定 IP
     * @param PWD 密码
     */
    public static void connectDevice(String m_szLocalIp,String m_szNetIp,String uuid,String userName,boolean m_bIPwanted ,String IP,String PWD){
       // Same argument list as forwardConnect but routed to addCameraDefault, so the two methods
       // differ only in which CameraManager add routine they use.
       CameraManager.addCameraDefault(m_szLocalIp,m_szNetIp,uuid,userName,m_bIPwanted,IP,PWD);
    }

    /**
     * 设置服务器地址，端口为 8600 和 8601。
     * @param m_szServerIp1 服务器 IP 1
     * @param m_szServerIp2 服务器 IP 2
     */
    public static void setServerAddress(String m_szServerIp1,String m_szServerIp2){
        // Registers both server addresses with the native layer; the first argument 0 and the two
        // port numbers are fixed here, so callers cannot choose ports.
        p2ptransdk.P2PNATSetServerAddr(0, m_szServerIp1, m_szServerIp2, 8600, 8601);
    }

    /**
     * 搜索设备，间隔 500 毫秒扫描 5 次。
     */
    public static void searchDevices(){
        // Scanning runs on a new background thread so the caller is not blocked for the roughly
        // 2.5 seconds the loop takes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Five scans, each followed by a 500 ms sleep, including after the last one, so
                // the thread ends about 2500 ms after it starts.
                for(int i =0; i<5;i++) {
                    p2ptransdk.P2PClientScan(0);
                    Log.d("DeviceUtils", "searchCount:" + i);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }

    /**
     * 扫描一次设备。
     */
    public static void scanOnce() {
        // A single synchronous scan on the calling thread, with no repeats and no delay, unlike
        // searchDevices.
        p2ptransdk.P2PClientScan(0);
    }

    /**
     * 断开设备。
     * @param uuid 设备 UUID
     */
    public static void disconnect(String uuid) {
        CameraManager.disconnectCamera(uuid);
    }

    /**
     * 获取摄像机列表数量。
     * @return 摄像机列表数量
     */
    public static int getActiveCount() {
       return CameraManager.getCameraCount();
    }

    /**
     * 按索引获取摄像机。
     * @param uuid 索引
     */
    public static CameraItem getSessionByIndex(int uuid) {

        // The int argument is handed to getCamera as a list position, not looked up as a device
        // id; getSession does the lookup by id.
        return CameraManager.getCamera(uuid);
    }

    /**
     * 按设备 UUID 获取摄像机。
     * @param uuid 设备 UUID
     */
    public static CameraItem getSession(String uuid) {
        return CameraManager.findCamera(uuid);
    }

    /**
     * 获取会话数据。
     * @param camera 摄像机对象
     * @return 会话数据，摄像机为空时返回 null
     */
    public static byte[] getSessionData( CameraItem camera) {

        // A null camera yields null rather than throwing, so callers can chain getSession(uuid)
        // into this without checking first.
        if (camera == null) {
            return null;
        } else {
            return camera.getRawData();
        }
    }

    /**
     * 获取会话状态。
     * @param uuid 设备 UUID
     * @return 会话状态
     */
    public static int getSessionState(String uuid) {
        // Returns CameraManager.getCameraStatus, while getSessionStatus below returns
        // getCameraMode, so the two similarly named methods read different values.
        return CameraManager.getCameraStatus(uuid);
    }

    /**
     * 获取会话状态。
     * @param uuid 设备 UUID
     * @return 会话状态
     */
    public static int getSessionStatus(String uuid) {
        return CameraManager.getCameraMode(uuid);
    }

    /**
     * 停止流。
     * @param uuid 设备 UUID
     */
    public static void stopStream(String uuid) {
        CameraManager.stopStream(uuid);
    }

    /**
     * 恢复流。
     * @param uuid 设备 UUID
     */
    public static void resumeStream(String uuid) {
        CameraManager.startStream(uuid);
    }

    /**
     * 释放会话。
     * @param uuid 设备 UUID
     */
    public static void releaseSession(String uuid) {
        CameraManager.removeCamera(uuid);
    }

    /**
     * 关闭会话。
     * @param uuid 设备 UUID
     */
    public static void closeSession(String uuid) {
        // Delegates to stopCamera2 and leaves the session registered; releaseSession is the one
        // that calls removeCamera.
        CameraManager.stopCamera2(uuid);
    }

    /**
     * 释放所有会话。
     */
    public static void stopAllSessions() {
        // The ids are gathered in a first pass before any removal, so the indexed walk over
        // cameraList does not depend on how removeCamera changes that list.
        int count = CameraManager.getCameraCount();
        String[] ids = new String[count];

        for (int i = 0; i < count; i++) {
            // Reads cameraList by index up to the count taken above; the count and list are read
            // with no lock, so they must not change between the two reads.
            ids[i] = CameraManager.cameraList.get(i).getDeviceId();
        }

        for (int i = 0; i < count; i++) {
            CameraManager.removeCamera(ids[i]);
        }
    }

    /**
     * 暂停流。
     * @param uuid 设备 UUID
     */
    public static void pauseStream(String uuid) {
        // Despite the method name, this forwards to CameraManager.rebootCamera.
        CameraManager.rebootCamera(uuid);
    }

    /**
     * 移除摄像机。
     * @param uuid 设备 UUID
     */
    public static void startLive(String uuid) {
        // An empty or null uuid returns at once; otherwise the session is removed through
        // removeCamera, the same call releaseSession makes.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        CameraManager.removeCamera(uuid);
    }

    /**
     * 登录摄像机。
     * @param uuid 设备 UUID
     */
    public static void stopPreview(String uuid) {
        // Looks the camera up with findCameraExact and calls login on it; an unknown uuid does
        // nothing and reports nothing.
        CameraItem camera = CameraManager.findCameraExact(uuid);
        if (camera != null) {
            camera.login();
        }
    }

    /**
     * 显示实时预览。
     * @param uuid 设备 UUID
     */
    public static void showPreview(String uuid, LinearLayout linearLayout, boolean isSubstream,Context context) {
        // Null or empty uuid returns before the player or layout are touched.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        // The device id is bound to slot 0 before initDefault runs, and the slot's view is read
        // only afterwards; if views[0] is still null at that point, getView throws
        // NullPointerException.
        PlayerManager.getInstance().setDeviceId(DEFAULT_ZERO,uuid);
        PlayerManager.getInstance().initDefault(context);
        PlayerManager.PlayerCallback playerCallback1 = PlayerManager.getInstance().views[DEFAULT_ZERO];
        playerCallback1.getView().requestFocus();
        // false selects live mode here; showPlayback passes true with the substream flag forced to
        // false.
        playerCallback1.setPlayMode(false, isSubstream);
        playerCallback1.setUuid(uuid);
        Log.d(TAG,uuid);
        // Clearing the layout first leaves the player view as its only child, so repeated calls
        // swap the view in place instead of stacking views.
        linearLayout.removeAllViews();
        linearLayout.addView(playerCallback1.getView());
        // The CameraManager call is made only after the view is attached, with the last three
        // arguments fixed at 0.
        CameraManager.startCameraRecord(uuid, 0, 0, 0);
    }

    /**
     * 显示实时预览，并指定视图类型。
     *
     * @param uuid 设备 UUID
     */
    public static void showPreviewWithType(String uuid, LinearLayout linearLayout, boolean isSubstream, Context context, int i) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        PlayerManager.getInstance().setDeviceId(DEFAULT_ZERO, uuid);
        // Differs from showPreview only in this step: init receives the caller's type value i
        // instead of calling initDefault.
        PlayerManager.getInstance().init(context, i);
        PlayerManager.PlayerCallback playerCallback1 = PlayerManager.getInstance().views[DEFAULT_ZERO];
        playerCallback1.getView().requestFocus();
        playerCallback1.setPlayMode(false, isSubstream);
        playerCallback1.setUuid(uuid);
        Log.d(TAG, uuid);
        linearLayout.removeAllViews();
        linearLayout.addView(playerCallback1.getView());
        CameraManager.startCameraRecord(uuid, 0, 0, 0);
    }

    /**
     * 显示回放。
     * @param uuid 设备 UUID
     */
    public static void showPlayback(String uuid, LinearLayout linearLayout,Context context) {
        // Same sequence as showPreview, but in playback mode, ending with setCameraSchedule
        // instead of startCameraRecord.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        PlayerManager.getInstance().setDeviceId(DEFAULT_ZERO,uuid);
        PlayerManager.getInstance().initDefault(context);
        PlayerManager.PlayerCallback playerCallback2 = PlayerManager.getInstance().views[DEFAULT_ZERO];
        playerCallback2.getView().requestFocus();
        // true selects playback; the substream flag is always false in this path.
        playerCallback2.setPlayMode(true, false);
        playerCallback2.setUuid(uuid);
        Log.d(TAG,uuid);
        linearLayout.removeAllViews();
        linearLayout.addView(playerCallback2.getView());
        CameraManager.setCameraSchedule(uuid, 0, 0, 0);
    }

    /**
     * 启动播放。
     * @param uuid 设备 UUID
     */
    public static void startPlayback(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        // Unlike the show methods, this path checks slot 0 for null, so it is harmless to call
        // before any view exists.
        PlayerManager.PlayerCallback playerCallback2 = PlayerManager.getInstance().views[DEFAULT_ZERO];
        if (playerCallback2!=null) {
            playerCallback2.stop();
            playerCallback2.setUuid(uuid);
        }
        // The slot is stopped first, then the PlayerManager as a whole, and only then is
        // CameraManager.stopCameraRecord sent for the device.
        PlayerManager.getInstance().stop();
        CameraManager.stopCameraRecord(uuid, 0, 0);
    }

    /**
     * 启动播放流。
     * @param uuid 设备 UUID
     */
    public static void startPlaybackStream(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        PlayerManager.PlayerCallback playerCallback2 = PlayerManager.getInstance().views[DEFAULT_ZERO];
        if (playerCallback2!=null) {
            playerCallback2.stop();
            playerCallback2.setUuid(uuid);
        }
        // Same as startPlayback except the CameraManager call is setCameraSetting and it happens
        // before PlayerManager.stop rather than after.
        CameraManager.setCameraSetting(uuid, 0, 0);
        PlayerManager.getInstance().stop();
    }

    /**
     * 开始录制。
     * @param uuid 设备 UUID
     */
    public static void startRecording(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        Log.d(TAG, "startRecord");
        // Forwards to setCameraParams with three zero arguments; nothing is checked beyond the
        // empty uuid.
        CameraManager.setCameraParams(uuid, 0, 0, 0);
    }

    /**
     * 停止录制。
     * @param uuid 设备 UUID
     */
    public static void stopRecording(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        Log.d(TAG, "stopRecode");
        // Ends the recording by calling CameraManager.resetCamera for the device.
        CameraManager.resetCamera(uuid);
    }

    /**
     * 开始音频。
     */
    public static void startAudio() {
        // Re-reads slot 0 on every call rather than trusting the cached field, so a splitter
        // replaced by a later show call is picked up.
        audioChannel = PlayerManager.getInstance().splitters[DEFAULT_ZERO];
        if (audioChannel != null) {
            Log.d(TAG, "startAudio");
            audioChannel.start();
        }
    }

    /**
     * 停止音频。
     */
    public static void stopAudio() {
        // A null splitter in slot 0 makes this a no-op; the static field is still overwritten with
        // null.
        audioChannel = PlayerManager.getInstance().splitters[DEFAULT_ZERO];
        if (audioChannel != null) {
            Log.d(TAG, "stopAudio");
            audioChannel.stop();
        }
    }

    /**
     * 设置抓拍文件名并开始抓拍。
     * @param v 文件名
     * @param name 图片名
     */
    public static void setRecordFile(String v, String name) {
        // The three setters only flag slot 0 for capture with the given names; the capture itself
        // is done later by the player, not here.
        PlayerManager.PlayerCallback v1 = PlayerManager.getInstance().views[0];
        if (v1 == null)
            return;
        v1.setFileName(v);
        v1.setBitName(name);
        v1.setM_bCapture(true);
    }

    /**
     * 保存图像。
     * @param text 文本
     * @param file 文件
     * @param mode 模式
     */
    public static void drawText(String text, String file, String mode) {
        // No null check: views[0] must exist, and its view must be an OpenGLDrawer or the cast
        // throws ClassCastException.
        OpenGLDrawer openGLDrawer =(OpenGLDrawer) PlayerManager.getInstance().views[DEFAULT_ZERO].getView();
        openGLDrawer.capturePhoto(text,file,mode);

    }

    /**
     * 保存广角图像。
     * @param text1 文字1
     * @param text2 文字2
     * @param text3 文字3
     */
    public static void drawOverlay(String text1, String text2, String text3) {
        // Same pattern as drawText but requires the slot's view to be an OpenGLDrawerWA, the
        // fisheye drawer, or the cast fails.
        OpenGLDrawerWA openGLDrawer =(OpenGLDrawerWA) PlayerManager.getInstance().views[DEFAULT_ZERO].getView();
        openGLDrawer.saveImage(text1,text2,text3);
    }

    /**
     * 查询录制文件。
     * @param uuid 设备 UUID
     * @param list 结果列表
     * @param mode 模式
     * @param year 年
     * @param month 月
     * @param day 日
     * @param hour 小时
     * @param minute 分钟
     * @return 查询结果
     */
    public static int queryRecordFiles(String uuid, int[] list, int mode, int year, int month, int day, int hour, int minute) {
        // Forwards all arguments unchanged, including the caller's int array, and returns
        // setCameraTime's int result as is.
        return CameraManager.setCameraTime(uuid, list, mode, year, month, day, hour, minute);
    }

   /**
    * 设置抓拍文件名并开始抓拍。
    * @param text 文件名
    * @param file 图片名
    */
    public static void setRecordFileNames(String text, String file){
        // Same effect as setRecordFile: the first argument goes to setFileName and the second to
        // setBitName before the capture flag is set.
        PlayerManager.PlayerCallback v1 = PlayerManager.getInstance().views[0];
        if (v1 == null)
            return;
        v1.setFileName(text);
        v1.setBitName(file);
        v1.setM_bCapture(true);
    }

    /**
     * 转换。
     * @param time 时间
     * @param milliseconds 毫秒
     * @param result 结果
     */
    public static void convertHlToTime(int time, int milliseconds,int[] result){
        // Returns nothing itself; whatever the native HL2Time call produces can only reach the
        // caller through the result array passed in.
        p2ptransdk.HL2Time(time, milliseconds, result);
    }

    /**
     * 加密字符串。
     * @param text 明文
     * @return 密文
     */
    public static String encryptString(String text) {
        // The native Encrypt call writes into a fixed 1024-byte buffer, which is then loaded into
        // a ByteBufferReader so the string can be read back from those bytes.
        byte[] buffer = new byte[1024];
        p2ptransdk.Encrypt(text, buffer);
        ByteBufferReader reader = new ByteBufferReader(1024);
        reader.loadData(buffer, 1024);
        return reader.readFixedString(0);
    }

    /**
     * 发送当前 UTC 时间。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    @TargetApi(3)
    public static void sendUtcTime(String uuid, ResultCallback callback) {
        // The current time is taken in a GMT zone and split into fields, which Time2HL then packs
        // into two ints.
        TimeZone timeZone = TimeZone.getTimeZone("Etc/GMT+0");
        Time time = new Time(timeZone.toString());
        time.setToNow();
        int[] timeHL = new int[2];
        // android.text.format.Time keeps months as 0 to 11, so 1 is added; for example March
        // arrives as 2 and is sent as 3. Milliseconds are fixed at 0.
        p2ptransdk.Time2HL(time.year, time.month + 1, time.monthDay, time.hour, time.minute, time.second, 0, timeHL);
        ByteWriter bw = new ByteWriter(100);
        // Element 1 of the Time2HL result is written before element 0; sendTimeRangeRequest uses
        // the same order.
        bw.writeInt(timeHL[1]);
        bw.writeInt(timeHL[0]);
        CameraManager.sendCameraCommand(uuid, 2020, 100, bw.data, bw.position, callback);
    }

    /**
     * 发送本机时区。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendTimeZone(String uuid, ResultCallback callback) {
        TimeZone zone = TimeZone.getDefault();
        ByteWriter bw = new ByteWriter(300);
        // getRawOffset gives milliseconds without daylight saving; for a +08:00 zone 28,800,000 /
        // 1000 / 60 = 480, and a -03:30 zone gives -210 because integer division truncates toward
        // zero.
        int offsetMinutes = zone.getRawOffset() / 1000 / 60;
        String zoneId = zone.getID();
        bw.writeInt(offsetMinutes);
        // The zone id, such as Asia/Shanghai, is written with a width argument of 256, followed by
        // ten zero bytes.
        bw.writeString(zoneId, 256);
        bw.writeBytes(new byte[10]);
        CameraManager.sendCameraCommand(uuid, 2018, 100, bw.data, bw.position, callback);
    }

    /**
     * 发送日期参数。
     * @param uuid 设备 UUID
     * @param mode 模式
     * @param month 月
     * @param day 日
     */
    public static void sendDateRequest(String uuid, int mode, int month, int day) {
        // Four shorts, the first fixed at 0, give an 8-byte payload; this variant sends with no
        // callback.
        ByteWriter bw = new ByteWriter(16);
        bw.writeShort((short) 0);
        bw.writeShort((short) mode);
        bw.writeShort((short) month);
        bw.writeShort((short) day);
        CameraManager.sendCameraCommand(uuid, 2096, 100, bw.data, bw.position);
    }

    /**
     * 查询一天的时间范围。
     * @param uuid 设备 UUID
     * @param year 年
     * @param mode 月
     * @param month 日
     */
    public static void sendTimeRangeRequest(String uuid, int year, int mode, int month) {
        // Each uuid character is cast to one byte, keeping its low 8 bits, into a 24-byte field; a
        // uuid longer than 24 characters throws ArrayIndexOutOfBoundsException, and a shorter one
        // leaves trailing zero bytes.
        byte[] ids = new byte[24];
        for (int i = 0; i < uuid.length(); i++) {
            ids[i] = (byte) uuid.charAt(i);
        }
        int[] timeHL = new int[2];
        // mode and month fill the second and third Time2HL slots, the slots sendUtcTime fills with
        // month and day of month, so the two calls bound one day: 00:00:00.000 to 23:59:59.999.
        p2ptransdk.Time2HL(year, mode, month, 0, 0, 0, 0, timeHL);

        int[] timeHL2 = new int[2];
        p2ptransdk.Time2HL(year, mode, month, 23, 59, 59, 999, timeHL2);
        ByteWriter bw = new ByteWriter(100);
        // Payload layout: 24 id bytes, an int 0, then the start and end times as two ints each,
        // for 44 bytes in total.
        bw.writeBytes(ids);
        bw.writeInt(0);
        bw.writeInt(timeHL[1]);
        bw.writeInt(timeHL[0]);
        bw.writeInt(timeHL2[1]);
        bw.writeInt(timeHL2[0]);
        CameraManager.sendCameraCommand(uuid, 2002, 100, bw.data, bw.position);
    }

    /**
     * 按日期查询一天的时间范围。
     * @param uuid 设备 UUID
     * @param year 年
     * @param mode 月
     * @param month 日
     */
    public static void sendTimeRangeQuery(String uuid, int year, int mode, int month, ResultCallback resultCallback) {
        // Builds the same 44-byte payload as sendTimeRangeRequest but sends it under command 2116
        // and with a callback.
        byte[] ids = new byte[24];
        for (int i = 0; i < uuid.length(); i++) {
            ids[i] = (byte) uuid.charAt(i);
        }
        int[] timeHL = new int[2];
        p2ptransdk.Time2HL(year, mode, month, 0, 0, 0, 0, timeHL);
        int[] timeHL2 = new int[2];
        p2ptransdk.Time2HL(year, mode, month, 23, 59, 59, 999, timeHL2);
        ByteWriter bw = new ByteWriter(100);
        bw.writeBytes(ids);
        bw.writeInt(0);
        bw.writeInt(timeHL[1]);
        bw.writeInt(timeHL[0]);
        bw.writeInt(timeHL2[1]);
        bw.writeInt(timeHL2[0]);
        CameraManager.sendCameraCommand(uuid, 2116, 100, bw.data, bw.position,resultCallback);
    }

    /**
     * 查找包含指定时刻的文件时间段。
     * @param hour 小时
     * @param min 分钟
     * @param sec 秒
     * @return 时间段数据，未找到时返回长度为 4 的空数组
     */
    public static int[] findScheduleSlot(int hour, int min, int sec) {
        // Converts the moment to seconds since midnight; for example 01:02:03 gives 3600 + 120 + 3
        // = 3723.
        int time = ((hour * 3600) + (min * 60) + sec);
        // Works on the DedupStore snapshot, so the result depends on whatever file list was last
        // stored there.
        FileListBean bean = DedupStore.getInstance().snapshot();
        List<FileItem> list = bean.fileList;
        if (list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                FileItem infoBean = list.get(i);

                DateTime s = infoBean.beginTime;
                // Only hour, minute and second are compared; the dates of the file entries are
                // ignored, so entries from different days compete on time of day alone.
                int startTime = s.hour * 3600 + s.minute * 60 + s.second;

                DateTime e = infoBean.endTime;
                int endTime = e.hour * 3600 + e.minute * 60 + e.second;

                // Both ends are inclusive and the first matching entry in list order wins; with
                // entries 01:00:00 to 01:10:00 and 01:10:00 to 01:20:00, 01:10:00 returns the
                // first.
                if (time >= startTime && time <= endTime) {
                    return infoBean.rawFields;
                }
            }
        }
        // An empty list or no match yields a fresh four-element array of zeros, so callers never
        // receive null from this method.
        int[] infoBean = new int[4];
        return infoBean;
    }

    public static void setDeviceMac(String id, String mac){
    }

    public static void releaseDevice(String uuid){

    }

    /**
     * 发送账号信息。
     * @param uuid 设备 UUID
     * @param user 用户名
     * @param config 配置
     * @param callback 结果回调
     */
    public static void sendAccountRequest(String uuid, String user, String config, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(100);
        // Both strings are written with a width argument of 32, followed by two zero bytes and ten
        // more zero bytes.
        bw.writeString(user, 32);
        bw.writeString(config, 32);
        bw.writeByte((byte) 0);
        bw.writeByte((byte) 0);
        bw.writeBytes(new byte[10]);
        CameraManager.sendCameraCommand(uuid, 2004, 100, bw.data, bw.position, callback);
    }

    /**
     * 发送码流设置，level 为 1 或 2 时类型为 1，否则为 2。
     * @param uuid 设备 UUID
     * @param level 等级
     * @param level2 等级2
     */
    public static void sendStreamSetting(String uuid, int level, int level2) {
        // level 1 or 2 gives mode 1 and any other level, such as 0 or 3, gives mode 2.
        int mode = level == 1 || level == 2 ? 1 : 2;
        ByteWriter bw = new ByteWriter(100);
        bw.writeShort((short) mode);
        bw.writeShort((short) level);
        // level2 is cast to a byte, so only its low 8 bits are sent; seven zero bytes follow, for
        // 12 bytes in total.
        bw.writeByte((byte) level2);
        bw.writeByte((byte) 0);
        bw.writeByte((byte) 0);
        bw.writeByte((byte) 0);
        bw.writeByte((byte) 0);
        bw.writeByte((byte) 0);
        bw.writeByte((byte) 0);
        bw.writeByte((byte) 0);
        CameraManager.sendCameraCommand(uuid, 2048, 100, bw.data, bw.position);
    }

    /**
     * 获取设备唯一标识。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendSerialRequest(String uuid, ResultCallback callback) {
        // Nothing is written to the writer, so the command goes out with the writer's untouched
        // buffer and position.
        ByteWriter bw = new ByteWriter(2);
        CameraManager.sendCameraCommand(uuid, 2138, 100, bw.data, bw.position, callback);
    }

    /**
     * 获取设备状态，间隔 200 毫秒发送 4 次。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void pollStatusA(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(2);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            // The counter starts at 1 and stops sending after reaching 5, so the command goes out
            // 4 times, at 0, 200, 400 and 600 ms. The timer is then cancelled on its next run.
            int count = 1;

            @Override
            public void run() {
                if (count < 5) {
                    // Runs on the Timer's own thread, so the callback may fire off the caller's
                    // thread and after this method has returned.
                    CameraManager.sendCameraCommand(uuid, 2154, 100, bw.data, bw.position, callback);
                    count++;
                } else {
                    timer.cancel();
                }
            }
        }, 0, 200);
    }

    /**
     * 获取设备状态，间隔 200 毫秒发送 4 次。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void pollStatusB(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(2);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            // This uses the same 4-send pattern as pollStatusA, with its timer also cancelled
            // afterwards.
            int count = 1;

            @Override
            public void run() {
                if (count < 5) {
                    // Identical to pollStatusA except for command 2152; each call creates its own
                    // Timer and thread.
                    CameraManager.sendCameraCommand(uuid, 2152, 100, bw.data, bw.position, callback);
                    count++;
                } else {
                    timer.cancel();
                }
            }
        }, 0, 200);
    }

    /**
     * 获取设备信息。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendDeviceInfoRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        // The payload is two zero shorts (4 bytes); the request methods below that use this
        // pattern differ only in command code.
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2016, 100, bw.data, bw.position, callback);
    }

    /**
     * 获取network信息。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendNetworkInfoRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2006, 100, bw.data, bw.position, callback);
    }

    /**
     * 获取的状态。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendStatusRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2068, 100, bw.data, bw.position, callback);
    }

    /**
     * 获取配置。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendConfigRequest(String uuid, ResultCallback<CommandBlockStore> callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        // The only request in this class whose callback is typed, as
        // ResultCallback<CommandBlockStore>.
        CameraManager.sendCameraCommand(uuid, 2169, 100, bw.data, bw.position, callback);
    }

    /**
     * 获取报警。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendAlarmRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2100, 100, bw.data, bw.position, callback);
    }

    /**
     * 获取存储。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendStorageRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2082, 100, bw.data, bw.position, callback);
    }

    /**
     * 获取用户。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendUserRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2104, 100, bw.data, bw.position, callback);
    }

    /**
     * 发送三个命令块的值。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendAbilityRequest(String uuid, ResultCallback callback) {
        ByteWriter writer = new ByteWriter(0x30);
        // The three 16-byte blocks are sent in the order first, second, third (0x30 bytes).
        writer.writeBytes(CommandBlockStore.getInstance().getFirstBlock().getBuffer());
        writer.writeBytes(CommandBlockStore.getInstance().getSecondBlock().getBuffer());
        writer.writeBytes(CommandBlockStore.getInstance().getThirdBlock().getBuffer());
        CameraManager.sendCameraCommand(uuid, 2167, 100,
                writer.data, writer.position, callback);
    }

    /**
     * 获取时间设置。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendTimeSettingRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2022, 100, bw.data, bw.position, callback);
    }

    /**
     * 设置default login config。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendDefaultLoginConfig(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2000, 100, bw.data, bw.position, callback);
    }

    /**
     * 设置默认设置。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendSettingRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2028, 100, bw.data, bw.position, callback);
    }

    /**
     * 设置default record config。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendRecordMode(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        // Four fixed byte values 1, 2, 3 and 4 form the whole payload; no caller value is
        // involved.
        bw.writeByte((byte) 1);
        bw.writeByte((byte) 2);
        bw.writeByte((byte) 3);
        bw.writeByte((byte) 4);
        CameraManager.sendCameraCommand(uuid, 2165, 100, bw.data, bw.position, callback);
    }

    /**
     * 发送 2160 命令。
     * @param uuid 设备 UUID
     * @param resultCallback 结果回调
     */
    public static void sendPing(String uuid, ResultCallback resultCallback) {
        ByteWriter writer = new ByteWriter(4);
        // A single zero int is the payload; 0x870 is 2160 in decimal, the number the log line
        // reports.
        writer.writeInt(0);
        Log.i("itlsoer.info", "发送了2160");
        CameraManager.sendCameraCommand(uuid, 0x870, 100,writer.data, writer.position,resultCallback);
    }

    /**
     * 订阅。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendSubscribe(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2181, 100,
                bw.data, bw.position, callback);
    }

    /**
     * 发送空数据的 2126 命令。
     * @param uuid 设备 UUID
     * @param callback 结果回调
     */
    public static void sendDisconnect(String uuid, ResultCallback callback) {
        // A zero-capacity writer with nothing written, so the command carries no payload bytes.
        ByteWriter bw = new ByteWriter(0);
        CameraManager.sendCameraCommand(uuid, 2126, 100, bw.data, bw.position, callback);
    }

    /**
     * 发送 2026 命令。
     * @param uuid 设备 UUID
     * @param value 参数
     * @param callback 结果回调
     */
    public static void releaseStream(String uuid, int value, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(100);
        // Payload is short 0, value truncated to one byte (for example 258 becomes 2), then a zero
        // byte.
        bw.writeShort((short) 0);
        bw.writeByte((byte) value);
        bw.writeByte((byte) 0);
        CameraManager.sendCameraCommand(uuid, 2026, 100, bw.data, bw.position, callback);
    }

    /**
     * 发送加密后的用户名和密码。
     * @param uuid 设备 UUID
     * @param username 用户名
     * @param userpwd 密码
     * @param resultCallback 结果回调
     */
    public static void sendCredentialRequest(String uuid, String username, String userpwd, ResultCallback resultCallback) {
        // Both values pass through encryptString before being written, so the device receives the
        // native-encrypted forms, each with a width argument of 0x20 (32).
        String name = encryptString(username);
        String pwd = encryptString(userpwd);
        ByteWriter bw = new ByteWriter(0x64);
        bw.writeString(name, 0x20);
        bw.writeString(pwd, 0x20);
        CameraManager.sendCameraCommand(uuid, 2014, 100,
                bw.data, bw.position, resultCallback);
    }

    /**
     * 发送 2008 命令。
     * @param uuid 设备 UUID
     * @param secondValue 参数
     * @param resultCallback 结果回调
     */
    public static void sendSwitchRequest(String uuid, short secondValue, ResultCallback resultCallback) {
        ByteWriter bw = new ByteWriter(0x64);
        bw.writeShort((short) 0);
        // The caller's short sits second among four shorts; the third is fixed at 15 and the
        // others at 0.
        bw.writeShort(secondValue);
        bw.writeShort((short) 15);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2008, 100,
                bw.data, bw.position, resultCallback);
    }

    /**
     * 发送控制码。
     * @param uuid 设备 UUID
     * @param code 控制码
     * @param callback 结果回调
     */
    public static void sendControlCode(String uuid, int code, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(0x64);
        bw.writeShort((short) 0);
        // Same 4-byte shape as releaseStream: short 0, the code's low 8 bits, then a zero byte.
        bw.writeByte((byte) code);
        bw.writeByte((byte) 0);
        CameraManager.sendCameraCommand(uuid, 2080, 100, bw.data, bw.position, callback);
    }

    public static void sendLogRequest(String uuid, ResultCallback callback) {
        // Two zero shorts in a 64-byte writer; only the writer's position after the writes is
        // passed with the buffer.
        ByteWriter bw = new ByteWriter(64);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2042, 100, bw.data, bw.position, callback);
    }

    public static void sendInfoQuery(String uuid, ResultCallback callback) {
        // Same two-zero-short payload as the other queries, in a larger 100-byte writer.
        ByteWriter bw = new ByteWriter(100);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2074, 100, bw.data, bw.position, callback);
    }

    public static void sendParamQuery(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2060, 100, bw.data, bw.position, callback);
    }

    /**
     * The value comes before the uuid in this signature, as in sendChannelRequest; the payload is
     * short 0, value byte, zero byte.
     */
    public static void sendModeRequest(int value, String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(100);
        bw.writeShort((short) 0);
        bw.writeByte((byte) value);
        bw.writeByte((byte) 0);
        CameraManager.sendCameraCommand(uuid, 2066, 100, bw.data, bw.position, callback);
    }

    /**
     * 发送数据块：先写 4 个字节的头，再写数据。
     * @param uuid 设备 UUID
     * @param chunk 数据块
     * @param callback 结果回调
     */
    public static void sendPayload(String uuid, PayloadChunk chunk, ResultCallback callback) {
        // The writer is sized to exactly the data plus a 4-byte header, so a 10-byte chunk uses a
        // 14-byte buffer.
        ByteWriter bw = new ByteWriter(chunk.getData().length + 4);
        // Each header field is cast to a byte, so values above 255 wrap; a length of 300 is sent
        // as 44.
        bw.writeByte((byte) chunk.getType());
        bw.writeByte((byte) chunk.getLength());
        bw.writeByte((byte) chunk.getOffset());
        bw.writeByte((byte) chunk.getStatus());
        byte[] data = chunk.getData();
        // Data bytes follow the header one at a time in their original order.
        for (byte b : data) {
            bw.writeByte(b);
        }
        CameraManager.sendCameraCommand(uuid, 2163, 100, bw.data, bw.position, callback);
    }

    /**
     * 用已写好的数据发送 2183 命令。
     * @param uuid 设备 UUID
     * @param bw 数据
     * @param callback 结果回调
     */
    public static void sendCustomCommand(String uuid, ByteWriter bw, ResultCallback callback) {
        // Sends the caller's writer as is; only its buffer and current position are used, so the
        // caller must finish writing before calling.
        CameraManager.sendCameraCommand(uuid, 2183, 100, bw.data, bw.position, callback);
    }

    public static void sendCapabilityRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2187, 100, bw.data, bw.position, callback);
    }

    public static void sendPtzRequest(String uuid, int code, ResultCallback callback) {
        // Payload is short 0, the code's low 8 bits, then a zero byte, the same shape as
        // sendControlCode under command 2034.
        ByteWriter byteWriter = new ByteWriter(100);
        byteWriter.writeShort((short) 0);
        byteWriter.writeByte((byte) code);
        byteWriter.writeByte((byte) 0);
        CameraManager.sendCameraCommand(uuid, 2034, 100, byteWriter.data, byteWriter.position, callback);
    }

    public static void sendPresetRequest(String uuid, int value, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(100);
        bw.writeShort((short) 0);
        bw.writeByte((byte) value);
        bw.writeByte((byte) 0);
        CameraManager.sendCameraCommand(uuid, 2030, 100, bw.data, bw.position, callback);
    }

    public static void sendPresetQuery(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2062, 100, bw.data, bw.position, callback);
    }

    public static void sendChannelRequest(int value, String uuid, ResultCallback callback) {
        // Uses a 16-byte writer for the same 4-byte short-byte-byte payload.
        ByteWriter bw = new ByteWriter(16);
        bw.writeShort((short) 0);
        bw.writeByte((byte) value);
        bw.writeByte((byte) 0);
        CameraManager.sendCameraCommand(uuid, 2136, 100, bw.data, bw.position, callback);
    }

    public static void sendDiskRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2032, 100, bw.data, bw.position, callback);
    }

    public static void sendRebootRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2024, 100, bw.data, bw.position, callback);
    }

    public static void sendTimerRequest(String uuid, int interval, ResultCallback callback) {
        // A single int carries the interval; nothing in this method checks its range.
        ByteWriter bw = new ByteWriter(8);
        bw.writeInt(interval);
        CameraManager.sendCameraCommand(uuid, 2124, 100, bw.data, bw.position, callback);
    }

    public static void sendEventRequest(String uuid, int value, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(100);
        bw.writeShort((short) 0);
        bw.writeByte((byte) value);
        bw.writeByte((byte) 0);
        CameraManager.sendCameraCommand(uuid, 2098, 100, bw.data, bw.position, callback);
    }

    public static void sendScheduleRequest(String uuid, int type, int hour, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(100);
        bw.writeShort((short) 0);
        // Six bytes: short 0, type byte, hour byte, short 0; type and hour each keep only their
        // low 8 bits.
        bw.writeByte((byte) type);
        bw.writeByte((byte) hour);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2076, 100, bw.data, bw.position, callback);
    }

    public static void sendAlarmConfig(String uuid, int type, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(64);
        bw.writeShort((short) 0);
        bw.writeByte((byte) type);
        bw.writeByte((byte) 0);
        CameraManager.sendCameraCommand(uuid, 2102, 100, bw.data, bw.position, callback);
    }

    public static void sendSensorRequest(String uuid, int value, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(100);
        // Sends the whole int value, unlike the byte-sized value requests, which keep only 8 bits.
        bw.writeInt(value);
        CameraManager.sendCameraCommand(uuid, 2185, 100, bw.data, bw.position, callback);
    }

    public static void sendTimeRequest(String uuid, int value, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(100);
        bw.writeShort((short) 0);
        bw.writeByte((byte) value);
        bw.writeByte((byte) 0);
        CameraManager.sendCameraCommand(uuid, 2175, 100, bw.data, bw.position, callback);
    }

    public static void sendVolumeRequest(String uuid, int value, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(100);
        // Like sendSensorRequest, the full int is written as the only payload field, here under
        // command 2179.
        bw.writeInt(value);
        CameraManager.sendCameraCommand(uuid, 2179, 100, bw.data, bw.position, callback);
    }

    public static void sendBrightnessRequest(String uuid, ResultCallback callback) {
        ByteWriter bw = new ByteWriter(4);
        bw.writeShort((short) 0);
        bw.writeShort((short) 0);
        CameraManager.sendCameraCommand(uuid, 2177, 100, bw.data, bw.position, callback);
    }

    /*
     * 用 admin 账号按 IP 连接设备
     *
     */
    public static void connectWithIp(String m_szLocalIp,String m_szNetIp,String IP){

        // Arguments go to addCamera by position: the empty string second, "admin" third, m_szNetIp
        // fourth, false for the flag, an empty string sixth and IP last.
        CameraManager.addCamera(m_szLocalIp,"","admin",m_szNetIp,false,"",IP);
        // Logs the received IP under its own literal tag rather than TAG.
        Log.i("itl-i", "DeviceUtils 收到的 IP："+IP );
    }

}
