/*
 * Static wrappers for the type5 lock's server calls. Each method packs its arguments into a
 * BaseParams map, or takes a ready params object, and sends a dedicated request class, returning
 * the RequestCall where the signature allows. Results go straight to the caller's ResultCallback,
 * except in bindUserLock, which relays them through its own anonymous callback. The three
 * temp-password methods build the same parameters and differ only in the request class that sends
 * them, with the Unicom one adding isAyla. No state is shared between calls, since each call
 * builds fresh params.
 */
package com.sylelix.hoursekeeper.type5.protocol.http;

import android.util.Log;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.GetTempPasswordResp;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.type5.protocol.params.DeviceAddParams;
import com.sylelix.hoursekeeper.type5.protocol.params.FastFingerprintParams;
import com.sylelix.hoursekeeper.type5.protocol.request.CheckAlarmPasswordRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.CheckLockBindingRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.CheckOpenPasswordRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.DeviceAddRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.DeviceCommandRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.FastFingerprintChangeNRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.FastFingerprintDeleteRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.FastFingerprintRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.GetTempPasswordRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.SwitchTempPassRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.UpdateAlarmPasswordRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.UpdateOpenPasswordRequest;
import com.sylelix.hoursekeeper.type5.protocol.request.UserAllowRemoteRequest;
import com.sylelix.hoursekeeper.library.request.lock.OneNetSignalRequest;
import com.sylelix.hoursekeeper.library.request.lock.UnicomSignalRequest;
import com.sylelix.ble.util.CommandUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Date;
import java.util.List;

/**
 * Type5门锁的设备、指纹、密码与命令接口
 */
public class Type5ProtocolLockDevice extends HousekeeperApi {

    /**
     * Nested holder for the type5 methods; callers reach them as
     * Type5ProtocolLockDevice.TYPE5.name, for example isAllowRemoteOpen from the lock screen
     * model.
     */
    public static class TYPE5 {

        /**
         * 绑定用户锁
         */
        public static void bindUserLock(DeviceAddParams mParams, final ResultCallback<LockDevice> callback) {
            // The inner callback forwards failure and success unchanged to the caller's callback,
            // so the caller sees the same code and description the request delivered.
            new DeviceAddRequest(mParams, new ResultCallback<LockDevice>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    callback.onFailure(errorCode, errorMsg);
                }

                @Override
                public void onSuccess(LockDevice data, int respCode, String respDesc) {
                    callback.onSuccess(data, respCode, respDesc);
                }
            }).send();
        }

        /**
         * 修改指纹名称
         */
        public static RequestCall ChangeFastFingerprint(String id, String name,
                                                        ResultCallback<Object> callback) {
            // Server field names differ from the Java parameters: the fingerprint id is sent as
            // "id" and the new name as "keyName".
            BaseParams params = new BaseParams();
            params.addParams("id", id);
            params.addParams("keyName", name);
            return new FastFingerprintChangeNRequest(params, callback).send();
        }

        /**
         * 获取指纹列表
         */
        public static RequestCall getFastFingerprintList(FastFingerprintParams params, ResultCallback<List<Fingerprint>> callback) {
            // Params arrive already built, so the list filters are whatever the caller put into
            // the FastFingerprintParams it passes.
            return new FastFingerprintRequest(params, callback).send();
        }

        /**
         * 删除指纹
         */
        public static RequestCall deleteFastFingerprint(FastFingerprintParams params, ResultCallback<Object> callback) {
            // Follows the list call's pattern but with FastFingerprintDeleteRequest; the returned
            // RequestCall gives the caller a handle on the request.
            return new FastFingerprintDeleteRequest(params, callback).send();
        }

        public static void updateOpenPassword(String deviceId, String newPassword, ResultCallback<Object> callback) {
            // Unlike the fingerprint methods, these password setters return nothing, so the caller
            // gets no RequestCall handle.
            BaseParams params = new BaseParams();
            params.addParams("deviceId", deviceId);
            params.addParams("unlockPwd", newPassword);
            new UpdateOpenPasswordRequest(params, callback).send();
        }

        public static void updateAlarmPassword(String deviceId, String newAlarmPassword, ResultCallback<Object> callback) {
            BaseParams params = new BaseParams();
            params.addParams("deviceId", deviceId);
            // The alarm password is sent under "alarmPwd" here, but under "alarmPassword" in
            // checkAlarmPassword below.
            params.addParams("alarmPwd", newAlarmPassword);
            new UpdateAlarmPasswordRequest(params, callback).send();

        }

        public static void updateTempPassword(String deviceId, Boolean tpss, ResultCallback<Object> callback) {
            BaseParams params = new BaseParams();
            // tpss is added as the boxed Boolean the caller passes, and the switch is sent through
            // SwitchTempPassRequest together with the device id.
            params.addParams("tpss", tpss);
            params.addParams("deviceId", deviceId);
            new SwitchTempPassRequest(params, callback).send();

        }

        /**
         * 检查开门密码
         */
        public static void CheckOpenPassword(String deviceId, String unlockPwd, ResultCallback<Object> callback) {
            BaseParams params = new BaseParams();
            // Sends the password under the same "unlockPwd" key that updateOpenPassword uses, but
            // through CheckOpenPasswordRequest.
            params.addParams("deviceId", deviceId);
            params.addParams("unlockPwd", unlockPwd);
            new CheckOpenPasswordRequest(params, callback).send();
        }

        /**
         * 检查报警密码
         */
        public static void checkAlarmPassword(String deviceId, String alarmPassword, ResultCallback<Object> callback) {
            BaseParams params = new BaseParams();
            params.addParams("deviceId", deviceId);
            params.addParams("alarmPassword", alarmPassword);
            new CheckAlarmPasswordRequest(params, callback).send();
        }


        /**
         * 检查锁是否被绑定
         */
        public static void checkLockBinding(String lockIMEI, ResultCallback<Object> callback) {
            BaseParams params = new BaseParams();
            // Only the lock IMEI is sent; no device id or user is involved.
            params.addParams("lockIMEI", lockIMEI);
            new CheckLockBindingRequest(params, callback).send();
        }

        /**
         * 远程开门
         */
        public static RequestCall farOpenDoor(String deviceId, ResultCallback<Object> callback) {
            BaseParams params = new BaseParams();
            // farOpenDoor and bleOpenDoor build identical params except for commandType, which is
            // 1 here and 4 in bleOpenDoor. Both send validTime 120 and both go through
            // DeviceCommandRequest.
            params.addParams("deviceId", deviceId);
            params.addParams("commandType", 1);
            params.addParams("validTime", 120);
            return new DeviceCommandRequest(params, callback).send();
        }

        /**
         * 蓝牙开门
         */
        public static RequestCall bleOpenDoor(String deviceId, ResultCallback<Object> callback) {
            BaseParams params = new BaseParams();
            params.addParams("deviceId", deviceId);
            params.addParams("commandType", 4);
            params.addParams("validTime", 120);
            // setRelinkTimes(0) is applied only here, while farOpenDoor sends with the request's
            // default. The lock screen presenter calls this after a successful Bluetooth open,
            // passing a null callback.
            return new DeviceCommandRequest(params, callback).setRelinkTimes(0).send();
        }


        /**
         * 生成临时密码
         *
         * @param deviceId           设备ID
         * @param tempPassword       临时密码
         * @param startDate          开始日期
         * @param endDate            结束日期
         * @param times              可用次数，大于0时才上传
         * @param effectivePeriodArr 有效时段的开始时间，为null时无时段
         * @param endPeriod          有效时段的结束时间
         * @param callback           回调
         */
        public static RequestCall createTempPassword(String deviceId, String tempPassword, String startDate, String endDate,
                                                     int times, String effectivePeriodArr, String endPeriod,
                                                     ResultCallback<Object> callback) {
            BaseParams params = new BaseParams();
            // The time window is added only when effectivePeriodArr is non-null. Each date is
            // joined to its HH:mm period with a space and parsed with the pattern yyyy-MM-dd
            // HH:mm, so endPeriod is read only in this branch and is always paired with endDate.
            if (effectivePeriodArr != null) {
                Date startDatetime = DateUtil.parseDate("yyyy-MM-dd HH:mm", startDate + " " + effectivePeriodArr);
                Date endDatetime = DateUtil.parseDate("yyyy-MM-dd HH:mm", endDate + " " + endPeriod);

                //格式化日期时间
                String startTime = CommandUtil.formatTimeShort(startDatetime, 8);
                // Start and end are both formatted by CommandUtil.formatTimeShort with the same
                // second argument, so they share one format.
                String endTime = CommandUtil.formatTimeShort(endDatetime, 8);
                params.addParams("startTime", startTime);
                params.addParams("endTime", endTime);
            }
            // A count of 0 or less leaves "times" out entirely: times 0 sends no times field,
            // while times 5 sends times=5.
            if (times > 0) {
                params.addParams("times", times);
            }

            //发起网络请求
            params.addParams("deviceId", deviceId);
            // commandType 2 sends this through the same DeviceCommandRequest class as the door
            // commands.
            params.addParams("commandType", 2);
            params.addParams("tempPassword", tempPassword);
            return new DeviceCommandRequest(params, callback).send();
        }

        /**
         * App生成密码 --> 走OneNet信号
         */
        public static RequestCall createTempPasswordByMobile(String deviceId, String tempPassword, String startDate, String endDate,
                                                       int times, String startPeriod, String endPeriod,
                                                       ResultCallback<Object> callback) {

            // Logs the concatenated start date and period at debug level before the params are
            // built.
            Log.d("aaaaa", startDate +startPeriod);
            BaseParams params = new BaseParams();
            // Parameter building mirrors createTempPassword exactly, with startPeriod in place of
            // effectivePeriodArr; only the sending request, OneNetSignalRequest, differs.
            if (startPeriod != null) {
                Date startDatetime = DateUtil.parseDate("yyyy-MM-dd HH:mm", startDate + " " + startPeriod);
                Date endDatetime = DateUtil.parseDate("yyyy-MM-dd HH:mm", endDate + " " + endPeriod);

                //格式化日期时间
                String startTime = CommandUtil.formatTimeShort(startDatetime, 8);
                String endTime = CommandUtil.formatTimeShort(endDatetime, 8);
                params.addParams("startTime", startTime);
                params.addParams("endTime", endTime);
            }
            if (times > 0) {
                params.addParams("times", times);
            }

            //发起网络请求
            params.addParams("deviceId", deviceId);
            params.addParams("commandType", 2);
            params.addParams("tempPassword", tempPassword);
            return new OneNetSignalRequest(params, callback).send();
        }


        /**
         * App生成密码 --> 走联通信号
         */
        public static RequestCall createTempPasswordByUnicom(String deviceId, boolean isAyla, String tempPassword, String startDate, String endDate,
                                                       int times, String startPeriod, String endPeriod,
                                                       ResultCallback<Object> callback) {
            BaseParams params = new BaseParams();
            // Sets the same window, count and command fields as the two methods above. The extra
            // isAyla flag is added after tempPassword, and the request goes out as
            // UnicomSignalRequest.
            if (startPeriod != null) {
                Date startDatetime = DateUtil.parseDate("yyyy-MM-dd HH:mm", startDate + " " + startPeriod);
                Date endDatetime = DateUtil.parseDate("yyyy-MM-dd HH:mm", endDate + " " + endPeriod);

                //格式化日期时间
                String startTime = CommandUtil.formatTimeShort(startDatetime, 8);
                String endTime = CommandUtil.formatTimeShort(endDatetime, 8);
                params.addParams("startTime", startTime);
                params.addParams("endTime", endTime);
            }
            if (times > 0) {
                params.addParams("times", times);
            }

            //发起网络请求
            params.addParams("deviceId", deviceId);
            params.addParams("commandType", 2);
            params.addParams("tempPassword", tempPassword);
            params.addParams("isAyla", isAyla);
            return new UnicomSignalRequest(params, callback).send();
        }


        /**
         * 获取临时密码
         *
         * @param deviceId 设备ID
         * @param callback 回调
         */
        public static RequestCall getTempPassword(String deviceId, ResultCallback<GetTempPasswordResp> callback) {
            BaseParams params = new BaseParams();
            // Only the device id is sent, and the callback receives the GetTempPasswordResp that
            // GetTempPasswordRequest produces.
            params.addParams("deviceId", deviceId);
            return new GetTempPasswordRequest(params, callback).send();
        }

        //用户是否允许远程开门
        public static void isAllowRemoteOpen(String userId, String deviceId, final ResultCallback<Object> callback) {
            // LockActivityModel reads the result and treats a response whose text is "true" as
            // permission to open remotely.
            BaseParams params = new BaseParams();
            params.addParams("userId", userId);
            params.addParams("deviceId", deviceId);
            new UserAllowRemoteRequest(params, callback).send();
        }

        //修改用户是否允许远程开门
        public static void modifyAllowRemoteOpen(String userId, String deviceId, boolean isAllow, final ResultCallback<Object> callback) {
            // Uses the same UserAllowRemoteRequest class as isAllowRemoteOpen, told apart only by
            // the extra isAllow field in the params.
            BaseParams params = new BaseParams();
            params.addParams("userId", userId);
            params.addParams("deviceId", deviceId);
            params.addParams("isAllow", isAllow);
            new UserAllowRemoteRequest(params, callback).send();
        }


    }
}
