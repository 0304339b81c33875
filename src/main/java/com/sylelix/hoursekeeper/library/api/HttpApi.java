/*
 * Gives the app one static entry point per server call: each method builds a request object from
 * its arguments and a ResultCallback, calls send() on it, and then returns the RequestCall or
 * drops it. The class has no fields, so calls can be made in any order and results reach the
 * caller through the callback. addRemoteBle is the one method that shapes its own parameters: it
 * fills a BaseParams map and reformats date and time strings before building the request. The
 * sendMessage and sendPlatformMessage variants without a callback attach an empty one, so their
 * outcome is ignored.
 */
package com.sylelix.hoursekeeper.library.api;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.request.error.ReportDeviceError;
import com.sylelix.hoursekeeper.library.request.feedback.CommonProblemList;
import com.sylelix.hoursekeeper.library.request.feedback.FeedbackItem;
import com.sylelix.hoursekeeper.library.request.feedback.FeedbackList;
import com.sylelix.hoursekeeper.library.request.info.AppVersionCheck;
import com.sylelix.hoursekeeper.library.request.lock2.AddRemoteBle;
import com.sylelix.hoursekeeper.library.request.lock2.DeleteRemoteBle;
import com.sylelix.hoursekeeper.library.request.lock2.ListRemoteBle;
import com.sylelix.hoursekeeper.library.request.lock2.ModifyRemotePassword;
import com.sylelix.hoursekeeper.library.request.lock2.ModifyRemotePasswordStatus;
import com.sylelix.hoursekeeper.library.request.message.DeleteMessages;
import com.sylelix.hoursekeeper.library.request.push.RegisterPush;
import com.sylelix.hoursekeeper.library.request.record.DeleteUnlockRecords;
import com.sylelix.hoursekeeper.library.net.request.service.FeedbackSubmitRequest;
import com.sylelix.hoursekeeper.library.net.request.service.OrderListRequest;
import com.sylelix.hoursekeeper.library.net.request.service.SubmitRecordRequest;
import com.sylelix.hoursekeeper.library.net.request.service.TypedCommandRequest;
import com.sylelix.hoursekeeper.library.net.request.service.UploadFilesRequest;
import com.sylelix.hoursekeeper.library.net.request.service.message.MessageListRequest;
import com.sylelix.hoursekeeper.library.request.user.SetUserIcon;
import com.sylelix.hoursekeeper.library.protocol.bean.AppVersionInfo;
import com.sylelix.hoursekeeper.library.protocol.bean.CommonProblem;
import com.sylelix.hoursekeeper.library.protocol.bean.Feedback;
import com.sylelix.hoursekeeper.library.protocol.bean.MessageCenter;
import com.sylelix.hoursekeeper.library.protocol.bean.OrderDetailsBean;
import com.sylelix.hoursekeeper.library.protocol.bean.RemoteBle;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.List;

/**
 * @ClassName HttpApi
 * @Description 网络请求类
 */
public class HttpApi {

    /**
     * 验证登录密码
     * @param password
     * @param callback
     * @return
     */
    public static RequestCall verifyLoginPassword(String password, ResultCallback<Object> callback){
        // Returns the RequestCall from send() so the caller can keep a handle on the call, for
        // example to cancel it; the result itself arrives through callback.
        FeedbackSubmitRequest request = new FeedbackSubmitRequest(password,callback);
        return request.send();
    }

    /**
     * 上传反馈文件
     * @param files
     * @param content
     * @param questionType
     * @param phone
     * @param email
     * @param callback
     * @return
     */
    public static RequestCall uploadFiles(List<File> files, String content, int questionType,
                                          String phone, String email, ResultCallback<Object> callback){
        // All six arguments are forwarded to UploadFilesRequest unchanged, so phone and email go
        // out in the same request as the files and content.
        UploadFilesRequest request = new UploadFilesRequest(files,content,questionType,phone,email,callback);
        return request.send();
    }

    /**
     * 获取最新APP版本信息
     * @param callback
     * @return
     */
    public static RequestCall getAppVersion(ResultCallback<AppVersionInfo> callback){
        AppVersionCheck request = new AppVersionCheck(callback);
        return request.send();
    }

    /**
     * 获取反馈列表
     * @param pageNum
     * @param pageSize
     * @param callback
     * @return
     */
    public static RequestCall queryFeedbackList(int pageNum,int pageSize,ResultCallback<List<Feedback>> callback){
        // pageNum and pageSize are not checked here, so a zero or negative value reaches
        // FeedbackList unchanged.
        FeedbackList feedbackList = new FeedbackList(pageNum , pageSize , callback);
        return feedbackList.send();
    }

    public static RequestCall queryCommonProblems(String appKey, ResultCallback<List<CommonProblem>> callback){
        CommonProblemList commonProblemList=new CommonProblemList(appKey, callback);
        return commonProblemList.send();
    }

    /**
     * Fetches one entry by id and delivers it as a single Feedback, not the list that
     * queryFeedbackList yields.
     */
    public static RequestCall queryFeedback(String id, ResultCallback<Feedback> callback) {
        FeedbackItem feedbackItem = new FeedbackItem(id, callback);
        return feedbackItem.send();
    }

    /**
     * 订单退款
     * @param orderId
     * @param refundFee
     * @param refundReason
     * @param callback
     * @return
     */
    public static RequestCall refundOrder(long orderId, double refundFee, String refundReason, ResultCallback<Object> callback){
        // refundFee is a double and is neither rounded nor checked here, so a zero or negative
        // amount reaches SubmitRecordRequest as given.
        SubmitRecordRequest request = new SubmitRecordRequest(orderId, refundFee, refundReason, callback);
        return request.send();
    }

    public static RequestCall queryOrders(ResultCallback<List<OrderDetailsBean>> callback){
        OrderListRequest orderListRequest = new OrderListRequest(callback);
        return orderListRequest.send();
    }

    /**
     * @param bindType 类型
     * @param deviceId 设备id
     * @param phone 手机号
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param times 使用次数，大于0时才上传
     * @param startTime 开始时间，为null时不上传起止时间
     * @param endTime 结束时间
     * @param callback
     */
    public static void addRemoteBle(int bindType, String deviceId, String phone, String startDate,
                                          String endDate, int times, String startTime,
                                          String endTime, ResultCallback<Object> callback){
        // Only the keys added below are sent; startDate and endDate are never added as keys and
        // are used only to build the two time values.
        BaseParams baseParams=new BaseParams();
        // Only startTime is tested, so a caller who passes it must also pass startDate, endDate
        // and endTime; a null endTime would be joined in as the text "null" before parsing.
        if(startTime!=null){
            // Joins date and time with one space to match the pattern "yyyy-MM-dd HH:mm", so the
            // time strings must hold hours and minutes only. The parameter is overwritten with the
            // value from CommandUtil.formatTimeShort.
            startTime=CommandUtil.formatTimeShort(DateUtil.parseDate("yyyy-MM-dd HH:mm",startDate+" "+startTime),8);
            endTime=CommandUtil.formatTimeShort(DateUtil.parseDate("yyyy-MM-dd HH:mm",endDate+" "+endTime),8);
            baseParams.addParams("startTime",startTime);
            baseParams.addParams("endTime",endTime);
        }
        // For example, times = 3 adds "times" = 3, while times = 0 or -1 sends no "times" key at
        // all.
        if(times > 0){
            baseParams.addParams("times",times);
        }
        baseParams.addParams("deviceId",deviceId);
        baseParams.addParams("phone",phone);
        // bindType goes out under the key "type".
        baseParams.addParams("type",bindType);
        AddRemoteBle request = new AddRemoteBle(baseParams,callback);
        // The result of send() is not kept, so the caller learns the outcome only through
        // callback.
        request.send();
    }

    /**
     * recordIds is a single String, so the caller must combine several ids before calling.
     */
    public static void deleteUnlockRecords(String recordIds, ResultCallback<Object> callback) {
        DeleteUnlockRecords request = new DeleteUnlockRecords(recordIds,callback);
        request.send();
    }

    /**
     * Deletes by the int id of one remote entry, whereas queryRemoteDevices takes the String
     * deviceId.
     */
    public static void deleteRemoteBle(int id, ResultCallback<Object> callback) {
        DeleteRemoteBle request = new DeleteRemoteBle(id,callback);
        request.send();
    }

    public static void queryRemoteDevices(String deviceId, ResultCallback<List<RemoteBle>> callback) {
        ListRemoteBle request = new ListRemoteBle(deviceId,callback);
        request.send();
    }

    public static RequestCall sendSms(int type, String phone, ResultCallback<Object> callback) {
        TypedCommandRequest request = new TypedCommandRequest(type, phone, callback);
        return request.send();
    }

    public static void uploadPushState(String pushState,ResultCallback<Object> callback){
        RegisterPush registerPush=new RegisterPush(pushState,callback);
        registerPush.send();
    }

    public static RequestCall modifyRemotePassword(String userId, String remotePassword, ResultCallback<Object> callback) {
        ModifyRemotePassword request=new ModifyRemotePassword(userId,remotePassword,callback);
        return request.send();
    }

    public static RequestCall setRemotePasswordStatus(String userId, boolean enabled, ResultCallback<Object> callback) {
        ModifyRemotePasswordStatus request=new ModifyRemotePasswordStatus(userId,enabled,callback);
        return request.send();
    }

    public static RequestCall uploadAvatar(File avatarFile, ResultCallback<UserInfo> callback) {
        // SetUserIcon takes the callback before the file, the reverse of this method's order; on
        // success the callback receives a UserInfo.
        SetUserIcon userInfoChangeImage=new SetUserIcon(callback,avatarFile);
        return userInfoChangeImage.send();
    }

    /**
     * Groups the message-list call; queryMessages takes the server baseUrl from the caller instead
     * of having none passed in.
     */
    public static class MessageApi {

        public static RequestCall queryMessages(String baseUrl, int messageType, int page, ResultCallback<List<MessageCenter>> callback) {
            return new MessageListRequest(baseUrl, messageType, page, callback).send();
        }

    }

    /**
     * 上报错误，结果不做处理
     * @param deviceId 设备id
     * @param errorMessage 错误消息
     * @param errorEvent 错误内容
     * @param deviceSN 设备编号
     * @param errorCode 错误code
     * @return
     */
    public static RequestCall sendMessage(String deviceId, String errorMessage, boolean errorEvent, String deviceSN, int errorCode){
        // The empty callback ignores both success and failure. ReportDeviceError takes deviceSN
        // before errorEvent, the reverse of this method's parameter order.
        return new ReportDeviceError(deviceId,errorMessage,deviceSN,errorEvent,errorCode,new ResultCallback<Object>(){
            @Override
            public void onSuccess(Object data, int code, String message) {
            }

            @Override
            public void onFailure(int code, String message) {

            }
        }).send();
    }

    /**
     * Same report as the overload above, but it passes the caller's callback so the outcome can be
     * acted on.
     */
    public static RequestCall sendMessage(String deviceId, String errorMessage, boolean errorEvent, String deviceSN, int errorCode, ResultCallback<Object> callback){
        return new ReportDeviceError(deviceId,errorMessage,deviceSN,errorEvent,errorCode,callback).send();
    }

    public static RequestCall sendPlatformMessage(boolean errorEvent, String deviceSN, int errorCode){
        // Sends an empty deviceId and the fixed errorMessage "android", so only errorEvent,
        // deviceSN and errorCode vary; the result is ignored.
        return new ReportDeviceError("","android",deviceSN,errorEvent,errorCode,new ResultCallback<Object>(){
            @Override
            public void onSuccess(Object data, int code, String message) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        }).send();
    }

    public static void deleteMessages(String messageIds, ResultCallback<Object> callback) {
        DeleteMessages request = new DeleteMessages(messageIds,callback);
        request.send();
    }

}
