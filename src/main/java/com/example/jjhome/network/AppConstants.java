/*
 * Shared constants for the app's network layer: server host and URL strings, broadcast/event
 * action names, extra and bundle keys, string values, debug flags and numeric codes. The class
 * holds no logic; other classes read these fields directly. For example, FlowMeter builds its rate
 * event with ACTION_FLOW_RATE. Senders and receivers must use the same constant, because only the
 * exact string or number is compared.
 */
package com.example.jjhome.network;

public class AppConstants {

    /**
     * This is a non-static inner class, but its fields are compile-time constants, so callers read
     * them as AppConstants.RequestCodes.CODE_100 without any outer instance.
     */
    public class RequestCodes{
        public static final int CODE_100 = 100;
        public static final int CODE_101 = 101;
        public static final int CODE_102 = 102;
        public static final int CODE_103 = 103;
        public static final int CODE_104 = 104;
        public static final int CODE_105 = 105;
        public static final int CODE_106 = 106;
        public static final int CODE_107 = 107;
        public static final int CODE_111 = 111;
        public static final int CODE_112 = 112;
    }


    /**
     * This is plain http, unlike the MS pair below, which has both an http and an https form.
     */
    public static final String ADMIN_URL = "http://admin.vendor.example";

    //PS服务域名
    public static final String PS_HOST = "ps.vendor.example";

    //MS service domain host.
    public static final String MS_URL_HTTP = "http://ms.vendor.example/ipc";

    /**
     * This has the same host and path as MS_URL_HTTP but uses https. If one changes, keep the
     * other in step, because callers pick one of the two.
     */
    public static final String MS_URL_HTTPS = "https://ms.vendor.example/ipc";


    /**
     * This is a key, not a path: the demo file path is stored and read under this name.
     */
    public static final String KEY_DEMO_MP4_PATH = "JJhome_demo_mp4_file_path_key";


    /**
     * Action strings are matched exactly. A receiver or subscriber only sees events whose action
     * equals the constant it registered for, so changing a value here changes every sender and
     * listener that uses it.
     */
    public static final String ACTION_FINISH_ALL_ACTIVITY = "com.auvilink.finishallactivity";

    public static final String ACTION_LOGIN_SUCCESS = "com.auvilink.login.success";

    public static final String ACTION_LOGIN_OUT = "com.auvilink.loginout";

    public static final String ACTION_PLAYING = "com.auvilink.playing";

    public static final String ACTION_RESTORE_STREAM_RESPONSE =  "com.auvilink.action.restore.stream.response";

    public static final String ACTION_VIDEO_IS_PLAYING =  "com.auvilink.action.video.isplaying";

    public static final String ACTION_NEARBY_DEVICE =  "com.auvilink.nearby.device";

    public static final String ACTION_SAVE_SUCCESS = "com.auvilink.save.success";

    public static final String ACTION_SHORT_SUCCESS = "com.auvilink.short.success";

    public static final String ACTION_GET_REPLAY_RESULT = "com.auvilink.getreplay.success";

    public static final String ACTION_GET_EVENT = "com.auvilink.get.event";

    public static final String ACTION_FLOW_RATE = "com.auvilink.flow.rate";

    public static final String ACTION_REPLAY_SEEK =  "com.auvilink.replay.seek";

    public static final String ACTION_NONE_REPLAY =  "com.auvilink.none_replay";

    public static final String ACTION_NONE_SDCARD =  "com.auvilink.none_sdcard";

    /**
     * This value lacks the prefix shared by most neighbours. It still works, because matching is
     * on the full string.
     */
    public static final String ACTION_GET_WIFI_SUCCESS =  "com.getwifi.success";

    public static final String ACTION_SET_WIFI_SUCCESS =  "com.auvilink.setwifi.success";

    public static final String ACTION_ONLINE_NUMS =  "com.auvilink.online.nums";

    public static final String ACTION_SAVE_LAST_FRAME_SUCCESS =  "com.auvilink.save.last.frame.success";

    public static final String ACTION_SHARE_TO_YOU = "com.auvilink.sharetoyou";

    public static final String ACTION_PLAY_UNSHARE = "com.auvilink.play.unshare";

    public static final String ACTION_PLAY_ADD_YOUR_DEVICE = "com.auvilink.play.addyourdevice";

    public static final String ACTION_ADD_YOUR_DEVICE = "com.auvilink.addyourdevice";

    public static final String ACTION_CHECK_FUNCTION = "com.auvilink.checkfunction";

    public static final String ACTION_ADD_CHECK_FUNCTION = "com.auvilink.add.check.function";

    public static final String ACTION_DEVICELIST_UNSHARE = "com.auvilink.devicelist.unshare";

    public static final String ACTION_ADD_FINISH = "com.auvilink.add.finish";

    public static final String ACTION_ADD_FAILED = "com.auvilink.add.failed";

    public static final String ACTION_BELL_WAKE_UP = "com.auvilink.bell.wake.up";

    public static final String ACTION_DEVICE_PASSWORD_ERROR = "com.auvilink.action_post_device_password_error";

    public static final String ACTION_MODIFY_DEVICE_PSW = "com.yeelens.modifydevicepsw";

    public static final String ACTION_EVENT_DEVICE_ONLINE = "com.auvilink.action.event.device.is.online";

    public static final String ACTION_RECORDING_SUCCESS = "com.auvilink.recording.success";

    public static final String ACTION_RESET_CLIENT = "com.auvilink.resetclient";

    /**
     * The App events broadcast action.
     */
    public static final String ACTION_EVENT_BROADCAST = "com.yeelens.event.boardcast";
    /**
     * This holds the same string as ACTION_GET_REPLAY_RESULT, so a listener registered for either
     * one receives events sent under both.
     */
    public static final String ACTION_GET_REPLAY_SUCCESS = "com.auvilink.getreplay.success";
    public static final String ACTION_RESPONSE_MSG = "com.auvilink.responsemsg";
    public static final String ACTION_UPDATE_STATE = "com.auvilink.updateState";

    public static final String ACTION_START_PLAY_BACK_RESPONSE = "com.auvilink.action.start.play.back_response";


    /**
     * This has a leading and a trailing slash, so it can be appended to a base directory and
     * followed by a file name without adding separators.
     */
    public static final String APP_DIR_NAME = "/JJhome/";

    /**
     * Extra and bundle keys: the writer and the reader of an intent or bundle must use the same
     * key, or the reader gets nothing back.
     */
    public static final String EXTRA_RECORD_MP4_PATH = "RECODE_MP4_PATH";

    public static final String EXTRA_MP4_PATH = "MP4_path";

    public static final String EXTRA_ONLINE_NUMS =  "onlineNums";

    public static final String EXTRA_MAX_NUMS =  "maxNums";

    public static final String EXTRA_DEVICE_ID =  "device_id";

    public static final String DEVICE_LIST_INFO_KEY =  "devicelistinfo";

    public static final String EXTRA_EVENT_BUNDLE = "event_bundle";

    public static final String EXTRA_EVENT = "event_extra";

    public static final String EVENT_KEY = "event";

    public static final String EVENT_NUM_KEY = "eventNum";

    public static final String LAST_IMAGE_KEY = "lastimg";

    public static final String EXTRA_IMAGE_TYPE = "image_type";

    public static final String EXTRA_IMAGE_PATH = "image_path";

    /**
     * These values are Strings, not ints, so compare them with equals. CameraManager's add methods
     * test the guest flag against the literal "0", which equals VALUE_0.
     */
    public static final String VALUE_1 =  "1";
    public static final String VALUE_2 =  "2";
    public static final String VALUE_0 = "0";
    public static final String VALUE_1001 =  "1001";
    public static final String VALUE_1002 =  "1002";
    public static final String VALUE_1004 =  "1004";
    public static final String VALUE_1005 =  "1005";
    public static final String VALUE_1006 =  "1006";
    public static final String VALUE_1007 =  "1007";
    public static final String VALUE_1008 =  "1008";
    public static final String VALUE_1009 =  "1009";
    public static final String VALUE_1010 =  "1010";
    /**
     * This is a mutable static flag, so it can be switched at run time.
     * DebugFlags.LOGGING_ENABLED, below, is a fixed constant.
     */
    public static boolean debugEnabled = true;

    public static class DebugFlags {

        /**
         * This is a final compile-time constant: its value is copied into every place that reads
         * it, so changing it means rebuilding those callers.
         */
        public static final boolean LOGGING_ENABLED = false;
    }
    public static final int CODE_0 = 0;
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int CODE_1 = 1;
    /**
     * LEVEL_1 is defined as CODE_1, and LEVEL_2 as CODE_2, so each pair stays equal if the code
     * value changes.
     */
    public static final int LEVEL_1 = CODE_1;
    public static final int MODE_2 = 2;
    public static final int CODE_2 = 2;
    public static final int LEVEL_2 = CODE_2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_16 = 16;

    /**
     * These numeric codes carry no meaning in this class; callers compare incoming or outgoing
     * values against them.
     */
    public static final int CODE_2001 = 2001;
    public static final int CODE_2007 = 2007;
    public static final int CODE_2009 = 2009;
    public static final int CODE_2015 = 2015;
    public static final int CODE_2017 = 2017;
    public static final int CODE_2019 = 2019;
    public static final int CODE_2021 = 2021;
    public static final int CODE_2023 = 2023;
    public static final int CODE_2027 = 2027;
    public static final int CODE_2036 = 2036;
    public static final int CODE_2037 = 2037;
    public static final int CODE_2038 = 2038;
    public static final int CODE_2039 = 2039;
    public static final int CODE_2040 = 2040;
    public static final int CODE_2041 = 2041;
    public static final int CODE_2161 = 2161;

}
