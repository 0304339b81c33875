/*
 * Declares the account endpoints of the server as Retrofit form posts returning RxJava Singles,
 * plus static helpers that callers use instead of the raw methods. Each helper builds the service
 * through RetrofitClient.create, calls one raw method and composes either RetrofitClient.data,
 * which yields the bare payload such as UserInfo, or RetrofitClient.result, which keeps the whole
 * ResultBean. Several raw methods share one path and differ only in the type code and fields they
 * send, so the code passed in picks the server-side behaviour. Login and SMS helpers first join
 * the phone with its country code through fullPhone.
 */
package com.sylelix.network_request.api;

import com.sylelix.base.net.common.ResultBean;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import android.content.Context;

import com.sylelix.network_request.RetrofitClient;
import com.sylelix.network_request.type.AccountAction;
import com.sylelix.network_request.type.LoginType;

import java.util.HashMap;
import java.util.Map;

public interface UserService {
    /**
     * Uses the same login path as loginByOpenId and loginByPhone, but the token travels in the
     * accessToken header rather than as a form field, and loginType tells the server which
     * credential to check.
     */
    @POST("user/login")
    @FormUrlEncoded
    Single<ResultBean<UserInfo>> loginByAccessToken(@Field("loginType") int loginType, @Field("phone") String telephone, @Header("accessToken") String accessToken);

    /**
     * Shares its path with changePasswordByOld: this variant proves identity with phone plus SMS
     * code, the other with the old password, and updateType says which one is meant.
     */
    @POST("user/password/change")
    @FormUrlEncoded
    Single<ResultBean<Object>> changePassword(@Field("updateType") int updateType, @Field("newPwd") String newPwd, @Field("phone") String telephone, @Field("sms") String sms);

    @POST("user/password/change")
    @FormUrlEncoded
    Single<ResultBean<Object>> changePasswordByOld(@Field("updateType") int updateType, @Field("newPwd") String newPwd, @Field("oldPwd") String oldPwd);

    @POST("user/delete/account/verify")
    @FormUrlEncoded
    Single<ResultBean<Object>> verifyDeleteAccount(@Field("sms") String sms);

    @POST("user/check/delete/account")
    Single<ResultBean<Object>> deleteAccount();

    @POST("user/login")
    @FormUrlEncoded
    Single<ResultBean<UserInfo>> loginByOpenId(@Field("loginType") int loginType, @Field("openId") String openId);

    @POST("user/login")
    @FormUrlEncoded
    Single<ResultBean<UserInfo>> loginByPhone(@Field("loginType") int loginType, @Field("phone") String telephone, @Field("password") String password);


    @POST("user/register")
    @FormUrlEncoded
    Single<ResultBean<UserInfo>> register(@Field("phone") String telephone, @Field("password") String password, @Field("sms") String sms, @Field("userAddress") String userAddress, @Field("userAddressCode") String userAddressCode);

    /**
     * Same path as register, adding only the WeChat access token and openId fields, sent under the
     * literal names WeChartAccessToken and openId.
     */
    @POST("user/register")
    @FormUrlEncoded
    Single<ResultBean<UserInfo>> registerWithWeChat(@Field("phone") String telephone, @Field("password") String password, @Field("sms") String sms, @Field("WeChartAccessToken") String weChartAccessToken, @Field("openId") String openId, @Field("userAddress") String userAddress, @Field("userAddressCode") String userAddressCode);

    @POST("user/userInfo/update")
    @FormUrlEncoded
    Single<ResultBean<UserInfo>> updateUserInfo(@FieldMap Map<String, Object> map);

    /**
     * The type code comes from AccountAction and tells the server which flow the SMS code is for.
     */
    @POST("user/sms")
    @FormUrlEncoded
    Single<ResultBean<Object>> sendSms(@Field("type") int type, @Field("phone") String telephone);

    @POST("user/cancelWeChat")
    @FormUrlEncoded
    Single<ResultBean<Object>> cancelWeChatBinding(@Field("userId") String userId);

    @POST("user/checkWeChartBinding")
    @FormUrlEncoded
    Single<ResultBean<String>> checkWeChatBinding(@Field("userId") String userId, @Field("openId") String openId);

    /**
     * Phone as the server stores it: the bare number for country code 86 (or none), otherwise
     * "code-number", e.g. "65-81234567".
     */
    static String fullPhone(String phone, String countryCode) {
        // A null or empty code counts as domestic, so fullPhone("13800000000", null) and
        // fullPhone("13800000000", "86") both return the number unchanged.
        if (countryCode == null || countryCode.isEmpty() || "86".equals(countryCode)) {
            return phone;
        }
        return countryCode + "-" + phone;
    }

    /**
     * 手机号+密码登录
     */
    static Single<UserInfo> loginByPassword(Context context, String phone, String password, String countryCode) {
        // Sends the BY_PASSWORD code so the server reads phone and password; data turns the result
        // into a bare UserInfo.
        return RetrofitClient.create(UserService.class)
                .loginByPhone(LoginType.BY_PASSWORD.getValue(), fullPhone(phone, countryCode), password)
                .compose(RetrofitClient.data(context));
    }

    /**
     * 微信 openId 登录; an openId with no bound account fails with server code 20020.
     */
    static Single<UserInfo> loginByCode(Context context, String openId) {
        // Sends the BY_WECHAT code with only the openId; no phone or password is involved.
        return RetrofitClient.create(UserService.class)
                .loginByOpenId(LoginType.BY_WECHAT.getValue(), openId)
                .compose(RetrofitClient.data(context));
    }

    /**
     * Sends an SMS code for the given purpose to the phone (country code joined as in login).
     */
    static Single<ResultBean<Object>> changePassword(Context context, AccountAction action, String phone, String countryCode) {
        // The action's value becomes the SMS type field, and result keeps the ResultBean wrapper
        // because the payload is only Object.
        return RetrofitClient.create(UserService.class)
                .sendSms(action.getValue(), fullPhone(phone, countryCode))
                .compose(RetrofitClient.result(context));
    }

    /**
     * Changes the password with the old one (type BY_PASSWORD).
     */
    static Single<ResultBean<Object>> changePassword(Context context, LoginType type, String newPassword, String oldPassword) {
        // Sends no phone or SMS, only the new and old passwords together with the caller's type
        // code.
        return RetrofitClient.create(UserService.class)
                .changePasswordByOld(type.getValue(), newPassword, oldPassword)
                .compose(RetrofitClient.result(context));
    }

    /**
     * Sets a new password verified by an SMS code (type BY_SMS); the phone is already in stored
     * form ("code-number" outside 86).
     */
    static Single<ResultBean<Object>> bindAccount(Context context, LoginType type, String newPassword, String phone, String smsCode) {
        // The SMS code sent here is the one requested beforehand through the AccountAction
        // overload of changePassword.
        return RetrofitClient.create(UserService.class)
                .changePassword(type.getValue(), newPassword, phone, smsCode)
                .compose(RetrofitClient.result(context));
    }

    /**
     * 修改昵称
     */
    static Single<UserInfo> updateNickName(Context context, String nickName) {
        // Only nickName goes into the map, so no other profile field is part of the request.
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", nickName);
        return RetrofitClient.create(UserService.class)
                .updateUserInfo(map)
                .compose(RetrofitClient.data(context));
    }

    /**
     * 注册; the phone is already in stored form ("code-number" outside 86).
     */
    static Single<UserInfo> register(Context context, String phone, String password, String smsCode,
                                     String userAddress, String userAddressCode) {
        // Passes the phone through untouched, unlike the login helpers, which call fullPhone.
        return RetrofitClient.create(UserService.class)
                .register(phone, password, smsCode, userAddress, userAddressCode)
                .compose(RetrofitClient.data(context));
    }

    /**
     * 注册并绑定微信
     */
    static Single<UserInfo> registerWithWeChat(Context context, String phone, String password, String smsCode,
                                               String weChatAccessToken, String openId,
                                               String userAddress, String userAddressCode) {
        // All seven values are Strings forwarded in order, so a swapped argument here would still
        // compile; keep this order matched to the raw method's parameters.
        return RetrofitClient.create(UserService.class)
                .registerWithWeChat(phone, password, smsCode, weChatAccessToken, openId, userAddress, userAddressCode)
                .compose(RetrofitClient.data(context));
    }

    /**
     * 注销账号, step one: asks the server to start cancelling the signed-in account; it then
     * sends an SMS code to be confirmed with verifyDeleteAccount.
     */
    static Single<ResultBean<Object>> deleteAccount(Context context) {
        return RetrofitClient.create(UserService.class)
                .deleteAccount()
                .compose(RetrofitClient.result(context));
    }

    /**
     * 注销账号, step two: confirms the cancellation with the SMS code.
     */
    static Single<ResultBean<Object>> verifyDeleteAccount(Context context, String sms) {
        return RetrofitClient.create(UserService.class)
                .verifyDeleteAccount(sms)
                .compose(RetrofitClient.result(context));
    }

    /**
     * 修改所在地区; sent under the same field names as at register.
     */
    static Single<UserInfo> updateAddress(Context context, String address, String addressCode) {
        Map<String, Object> map = new HashMap<>();
        // Null inputs become empty strings, because Retrofit throws on a null @FieldMap value; the
        // field is then sent empty instead.
        map.put("userAddress", address == null ? "" : address);
        map.put("userAddressCode", addressCode == null ? "" : addressCode);
        return RetrofitClient.create(UserService.class)
                .updateUserInfo(map)
                .compose(RetrofitClient.data(context));
    }

    /**
     * 绑定微信: binds the WeChat openId to the user; a WeChat account already bound elsewhere
     * fails with server code 20413.
     */
    static Single<ResultBean<String>> checkWeChatBinding(Context context, String userId, String openId) {
        // The only helper here whose ResultBean payload is a String.
        return RetrofitClient.create(UserService.class)
                .checkWeChatBinding(userId, openId)
                .compose(RetrofitClient.result(context));
    }

    /**
     * 解绑微信
     */
    static Single<ResultBean<Object>> cancelWeChatBinding(Context context, String userId) {
        // Sends only the userId; no openId is needed to remove the binding.
        return RetrofitClient.create(UserService.class)
                .cancelWeChatBinding(userId)
                .compose(RetrofitClient.result(context));
    }
}
