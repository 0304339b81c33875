/*
 * Keeps a process-wide static list of CameraItem objects and exposes id-based operations on it, on
 * top of the native p2ptransdk library. init must run first. It stores the context and frame
 * callback, creates the native reader, starts native search and the NAT client, then starts the
 * address updater and the frame reader; shutdown stops these and releases the native side in
 * reverse. Most per-device methods find the item with indexOfCamera, return 1 for an empty or
 * unknown id, and otherwise forward to one CameraItem method and return 0. The sendCameraCommand
 * overloads instead return whatever sendData returns.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.example.jjhome.network.dedup.DateTime;
import com.example.jjhome.network.dedup.DedupStore;
import com.example.jjhome.network.dedup.FileItem;
import com.example.jjhome.network.dedup.FileListBean;
import com.example.jjhome.network.dedup.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import renvirex.sdk.p2ptransdk;

public class CameraManager
{
    /**
     * This is started in init and stopped in shutdown, and getSearchKey reads its local address.
     */
    static P2PAddressUpdater clientInfo = new P2PAddressUpdater();
    /**
     * This is passed unchanged to every item built by the two add methods. This class never
     * assigns it, so it stays null unless another class in the package sets it.
     */
    static Handler handler = null;

    /**
     * This is the native reader handle from P2PCreateReader. It is given to the search client, the
     * NAT client and the frame reader, and shutdown deletes it last.
     */
    static long dwPlayReader;
    static CameraFrameReader searchClient;
    /**
     * This is null until init. Both add methods build items with it, so adding a camera before
     * init gives that item a null context.
     */
    private static Context appContext;
    /**
     * This is the frame callback stored by init. setCameraSchedule and startCameraRecord pass it
     * to the item.
     */
    static FrameCallback listener = null;
    /**
     * Ids in this list are unique, because both add methods refuse duplicates. Positions shift
     * down after removeCamera, so an index from indexOfCamera or getCamera is valid only until the
     * next removal.
     */
    public static List<CameraItem> cameraList = new ArrayList<>();

    /**
     * 初始化
     */
    public static int init(FrameCallback callback, Context context)
    {
        appContext = context;
        listener = callback;

        // The reader is created first, because the search client, the NAT client and the frame
        // reader all take its handle.
        dwPlayReader = p2ptransdk.P2PCreateReader();

        p2ptransdk.InitFrameDecoderLib();
        p2ptransdk.InitP2P("");
        p2ptransdk.P2PStartSearchClient(dwPlayReader, 9000);
        p2ptransdk.P2PNATClientStart(dwPlayReader);

        clientInfo.start2(context);

        // The frame reader is created and started last, after every native service it reads
        // through is running.
        searchClient = new CameraFrameReader(context);
        searchClient.startReading(dwPlayReader);

        return 0;
    }

    /**
     * This is a plain size read. Valid indexes for getCamera run from 0 to this value minus 1.
     */
    public static int getCameraCount(){
        return cameraList.size();
    }

    /**
     * //查找某个摄像机索引
     */
    static int indexOfCamera(String deviceId)
    {
        // An empty id returns -1, the same as an unknown id.
        if(TextUtils.isEmpty(deviceId)){
            return -1;
        }
        int size = cameraList.size();
        for(int i = 0; i < size; i++)
        {
            CameraItem item = cameraList.get(i);
            if(deviceId.equals(item.getDeviceId())){
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据设备id查找设备
     *
     * @param deviceId
     * @return
     */
    public static CameraItem findCamera(String deviceId)
    {
        if(TextUtils.isEmpty(deviceId)){
            return null;
        }
        int size = cameraList.size();
        CameraItem info;
        for(int i = 0; i < size; i++)
        {
            info = cameraList.get(i);
            if(deviceId.equals(info.getDeviceId())){
                return info;
            }
        }
        return null;
    }

    /**
     * //得到摄像机的登录用户名
     */
    public static String getCameraUser(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return "";

        return cameraList.get(index).getSerialNumber();
    }

    /**
     * //得到摄像机的登录密码
     */
    public static String getCameraPassword(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return "";

        return cameraList.get(index).getFirmwareVersion();
    }

    /**
     * //得到摄像机IP地址
     */
    public static String getCameraAddress(String sid)
    {
        int index = indexOfCamera(sid);
        if(index == -1)
            return "";

        return cameraList.get(index).getModelName();
    }

    /**
     * 登录设备
     */
    public static int disconnectCamera(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1){
            return 1;
        }
        CameraItem info = cameraList.get(index);
        info.reconnect();

        return 0;
    }

    /**
     * 根据设备id查找设备，id不能为空
     *
     * @param deviceId
     * @return
     */
    public static CameraItem findCameraExact(String deviceId)
    {
        int sz = cameraList.size();
        CameraItem cameraInfo;
        for(int i = 0; i < sz; ++i)
        {
            cameraInfo = cameraList.get(i);
            if(deviceId.equals(cameraInfo.getDeviceId())){
                return cameraInfo;
            }
        }
        return null;
    }

    /**
     * The same null-id precondition as findCameraExact applies. Items whose own id is null are
     * skipped before the comparison.
     */
    public static CameraItem findCameraNonNull(String deviceId)
    {
        int sz = cameraList.size();
        CameraItem cameraInfo;
        for(int i = 0; i < sz; ++i)
        {
            cameraInfo = cameraList.get(i);
            if(cameraInfo.getDeviceId()!=null && deviceId.equals(cameraInfo.getDeviceId())){
                return cameraInfo;
            }
        }
        return null;
    }

    /**
     * //查找摄像机直播状态
     *
     * @param deviceId
     * @return
     */
    public static int getCameraStatus(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        return cameraList.get(index).startLive();
    }

    /**
     * 开始实时视频
     */
    public static int startStream(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1){
            return 1;
        }
        CameraItem info = cameraList.get(index);
        info.requestDeviceInfo();

        return 0;
    }

    /**
     * 停止实时视频
     *
     * @param deviceId
     * @return
     */
    public static int stopStream(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1){
            return 1;
        }
        CameraItem info = cameraList.get(index);
        info.requestRecordInfo();

        return 0;
    }

    //0 成功

    /**
     * 重连设备
     * @param deviceId
     * @return
     */
    public static int startCamera2(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1){
            return 1;
        }
        CameraItem cameraItem = cameraList.get(index);

        cameraItem.disconnect();
        cameraItem.connect();

        Log.d("testevent",
                "startCamera()" + deviceId + "threadid:"	+ Thread.currentThread().getId());

        return 0;
    }

    /**
         * //停止摄像机
     */
    public static int stopCamera2(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        cameraList.get(index).disconnect();


        Log.d("testevent",
                "stopCamera()" + deviceId + "threadid:"	+ Thread.currentThread().getId());

        return 0;
    }

    /**
     * 停止音视频
     * @param deviceId
     * @return
     */
    public static int resetCamera(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        CameraItem cameraInfo = cameraList.get(index);

        cameraInfo.getPlayState();

        return 0;
    }

    /**
     * 设备休眠
     * @param deviceId
     * @return
     */

    public static int rebootCamera(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        CameraItem cameraInfo = cameraList.get(index);

        cameraInfo.stopPreview();
        return 0;
    }

    /**
     * 唤醒设备
     * @param deviceId
     * @return
     */
    public static int getCameraMode(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        return cameraList.get(index).wakeup();
    }

    /**
     * 添加设备
     * @param deviceId
     * @param deviceName
     * @param devicePsw
     * @param isGuest
     * @param isConnect
     * @param searchIp
     * @return
     */
    public static int addCamera(String deviceId,
                                String deviceName,
                                String devicePsw,
                                String isGuest,
                                boolean isConnect,
                                String searchIp,
                                String deviceWarn)
    {
        // Duplicate ids and an empty id are refused with 1.
        if(TextUtils.isEmpty(deviceId) || indexOfCamera(deviceId) != -1){
            return 1;
        }

        CameraItem cameraInfo = new CameraItem(appContext);
        cameraInfo.setIpDirectMode(true);
        cameraInfo.setDeviceParams(
                deviceId,
                deviceName,
                devicePsw,
                handler,
                isGuest,
                isConnect,
                searchIp);
        if(TextUtils.isEmpty(deviceWarn)){
            deviceWarn = "0.0.0.0-0";
        }
        // The full string is stored as the search address, while the alias is the text before the
        // first '-'. A value with no '-' becomes its own alias.
        cameraInfo.setSearchAddress(deviceWarn);
        try {
            // split drops trailing empty strings, so a value made only of dashes, such as "-",
            // gives an empty array. Indexing it then throws; the catch logs this, the alias stays
            // unset, and the item is still added.
            cameraInfo.setAlias(deviceWarn.split("-")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the value "0" connects right away. Any other value adds the item unconnected.
        if(isGuest.equals("0"))
        {
            cameraInfo.connect();
            Log.d("testevent",
                    "AddCamera() deviceType="	+ isGuest + "threadid:" + Thread.currentThread().getId());
        }

        // The item is appended after the connect call, so it becomes visible to id lookups only
        // once connect() has returned.
        cameraList.add(cameraInfo);

        Log.d("testevent",
                "AddCamera()" + deviceId + "threadid:" + Thread.currentThread().getId());

        return 0;
    }

    /**
     * This forwards fps, bitrate and sruleQuality to the item's startCapture in that order.
     */
    public static int setCameraParams(String deviceId, int fps, int bitrate, int sruleQuality)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        cameraList.get(index).startCapture(fps, bitrate, sruleQuality);

        return 0;
    }

    /**
     * This triggers a native scan with no device lookup and always returns 0.
     */
    public static int scanCameras()
    {
        p2ptransdk.P2PClientScan(0);
        return 0;
    }

    /**
     * This is meaningful only after init has started clientInfo.
     */
    static String getSearchKey(){
        return clientInfo.getLocalAddress();
    }

    /**
     * 设备关闭
     * @return
     */
    public static int shutdown()
    {
        searchClient.stopReading();
        clientInfo.stop();

        p2ptransdk.P2PStopSearchClient();
        p2ptransdk.P2PNATClientEnd();
        p2ptransdk.DeInitP2P();
        p2ptransdk.DeInitFrameDecoderLib();
        p2ptransdk.P2PDeleteObject(dwPlayReader);

        return 0;
    }

    /**
     * 删除设备
     * @param deviceId
     * @return
     */
    public static int removeCamera(String deviceId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        CameraItem cameraInfo = cameraList.get(index);
        cameraInfo.disconnect();
        cameraInfo.onStart();

        cameraList.remove(index);

        Log.d("testevent",
                "DeleteCamera()" + deviceId + "threadid:" + Thread.currentThread().getId());

        return 0;
    }

    /**
     * 根据索引获取设备
     * @param index
     * @return
     */
    public static CameraItem getCamera(int index)
    {
        return cameraList.get(index);
    }

    /**
     * 设置通道
     * @param deviceId
     * @param index
     * @return
     */
    public static int setCameraChannel(String deviceId, int index)
    {
        int deviceIndex = indexOfCamera(deviceId);

        if(deviceIndex == -1) {
            return 1;
        }
        cameraList.get(deviceIndex).setZoom(index);

        return 0;
    }

    /**
     * paramInt is compared, as seconds since midnight, with each entry's begin and end, both
     * converted the same way and both inclusive. For example, 01:00:00–01:10:00 becomes 3600–4200,
     * so 4200 matches and 4201 does not. An entry whose end is below its begin never matches. The
     * method returns the first match's rawFields array as stored, or null.
     */
    static public int[]  findScheduleForTime(int paramInt)
    {
        FileListBean fileListBean = DedupStore.getInstance().snapshot();
        if(fileListBean.fileList.size() > 0){
            for (int i = 0; i < fileListBean.fileList.size(); i++) {
                FileItem item = fileListBean.fileList.get(i);
                DateTime dateTime = item.beginTime;
                int begin = dateTime.hour * 3600 + dateTime.minute * 60
                        + dateTime.second;
                DateTime dateTime2 = item.endTime;
                int end = dateTime2.hour * 3600 + dateTime2.minute * 60
                        + dateTime2.second;
                if (paramInt >= begin && paramInt <= end) {
                    return item.rawFields;
                }
            }
        }

        return null;
    }

    /**
     * 设置设备账号密码
     * @param deviceId
     * @param oldPsw
     * @param newPsw
     * @param deviceId2
     * @return
     */
    public static int setCameraAccount(String deviceId, String oldPsw, String newPsw, int deviceId2)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        cameraList.get(index).configure(deviceId2, oldPsw, newPsw);

        return 0;
    }

    /**
     * 添加设备，不开启直连模式
     * @param deviceId
     * @param deviceName
     * @param devicePsw
     * @param isGuest
     * @param isConnect
     * @param searchIp
     * @return
     */
    public static int addCameraDefault(String deviceId,
                                       String deviceName,
                                       String devicePsw,
                                       String isGuest,
                                       boolean isConnect,
                                       String searchIp,
                                       String deviceWarn)
    {
        if(TextUtils.isEmpty(deviceId) || indexOfCamera(deviceId) != -1) {
            return 1;
        }

        CameraItem cameraInfo = new CameraItem(appContext);
        cameraInfo.setDeviceParams(
                deviceId,
                deviceName,
                devicePsw,
                handler,
                isGuest,
                isConnect,
                searchIp);
        if(TextUtils.isEmpty(deviceWarn)){
            deviceWarn = "0.0.0.0-0";
        }
        cameraInfo.setSearchAddress(deviceWarn);
        try {
            cameraInfo.setAlias(deviceWarn.split("-")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(isGuest.equals("0"))
        {
            cameraInfo.connect();
            Log.d("testevent",
                    "AddCamera() deviceType=" + isGuest + "threadid:"	+ Thread.currentThread().getId());
        }

        cameraList.add(cameraInfo);

        Log.d("testevent",
                "AddCamera()" + deviceId + "threadid:" + Thread.currentThread().getId());

        return 0;
    }

    /**
     * //开始录像摄像机
     *
     * @param deviceId
     * @param level
     * @param id
     * @return
     */
    public static int setCameraSchedule(String deviceId, int level, int id, int id2)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        cameraList.get(index).startRecord(level, id, id2, listener);

        return 0;
    }

    /**
     * 设置超时信息
     * @param deviceId
     * @param id
     * @param timeout
     * @return
     */
    public static int setCameraSetting(String deviceId, int id, int timeout)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;
        cameraList.get(index).stopRecord(id, timeout);

        return  0;
    }

    /**
     * //开启端到端语音对讲
     *
     * @param deviceId
     * @param eventId
     * @param fps
     * @param id
     * @return
     */
    public static int startCameraRecord(String deviceId, int eventId, int fps, int id)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        AudioProcessor.init(1, "");
        cameraList.get(index).startPlay(eventId, fps, id, listener);

        return 0;
    }

    /**
     * //关闭端到端语音对讲 P2P 透传 音频发送
     *
     * @param deviceId
     * @param eventId
     * @param flowId
     * @return
     */
    public static int stopCameraRecord(String deviceId, int eventId, int flowId)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;
        cameraList.get(index).getStatus(eventId, flowId);
        AudioProcessor.release();

        return 0;
    }

    /**
     * //设置设备报警事件回调
     *
     * @param deviceId
     * @param eventListener
     * @return
     */
    public static int setCameraListener(String deviceId, EventListener eventListener)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1){
            return 1;
        }
        cameraList.get(index).setListener(eventListener);

        return 0;
    }

    /**
     * 校时
     * @param deviceId
     * @param settings
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @param second
     * @return
     */
    public static int setCameraTime(String deviceId, int[] settings, int year, int month, int day, int hour, int minute, int second)
    {
        // 校时
        if (year == 0 || month == 0 || day == 0) {
            return -1;
        }

        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        // Time2HL fills this two-slot array. Element 1 is passed to sendSettings before element 0.
        int[] ntp_time = new int[2];
        p2ptransdk.Time2HL(year, month, day, hour, minute, second, 0, ntp_time);
        cameraList.get(index).sendSettings(settings, ntp_time[1], ntp_time[0]);
        
        return 0;
    }

    /**
     * 发送控制命令
     * @param deviceId
     * @param cmd
     * @param sdCard
     * @param deviceName
     * @param filName
     * @return
     */
    public static int sendCameraCommand(String deviceId, int cmd, int sdCard, byte[] deviceName, int filName)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1)
            return 1;

        CameraItem cameraInfo = cameraList.get(index);
        Log.d("testevent",
                "SendCameraCMD() theardid=" + Thread.currentThread().getId()
                        + " cmd=" + cmd);

        return cameraInfo.sendData(cmd, sdCard, deviceName, filName);
    }

    /**
     * The callback is registered under cmd+1 before sending; for example, cmd 100 registers it
     * under 101.
     */
    public static int sendCameraCommand(String deviceId, int cmd, int sdCard, byte[] deviceName, int filName, ResultCallback callback)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1) {
            return 1;
        }
        CameraItem cameraInfo = cameraList.get(index);
        cameraInfo.setCallback(callback, cmd+1);
        Log.d("testevent",
                "SendCameraCMD() theardid=" + Thread.currentThread().getId()
                        + " cmd=" + cmd);

        return cameraInfo.sendData(cmd, sdCard, deviceName, filName);
    }

    /**
     * This is the same as the overload above, except the callback key is the given type instead of
     * cmd+1.
     */
    public static int sendCameraCommand(String deviceId, int cmd, int sdCard, byte[] deviceName, int filName, ResultCallback callback, int type)
    {
        int index = indexOfCamera(deviceId);
        if(index == -1) {
            return 1;
        }
        CameraItem cameraInfo = cameraList.get(index);
        cameraInfo.setCallback(callback, type);
        Log.d("testevent",
                "SendCameraCMD() theardid=" + Thread.currentThread().getId()
                        + " cmd=" + cmd);

        return cameraInfo.sendData(cmd, sdCard, deviceName, filName);
    }

    public void noop(String oldpwd){

    }
}
