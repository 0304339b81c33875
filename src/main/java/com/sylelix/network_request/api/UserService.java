package com.sylelix.network_request.api;

import com.sylelix.base.net.common.ResultBean;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;

import f.a.a.c.i0;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import java.util.Map;

/**
 * Retrofit endpoints for account operations. Several methods share one path and differ only in the
 * form fields sent, so the server tells them apart by those fields.
 */
public interface UserService {
    /**
     * Same login path as loginByOpenId and loginByPhone; here the access token goes in a header
     * rather than a form field.
     */
    @POST("user/login")
    @FormUrlEncoded
    i0<ResultBean<UserInfo>> loginByAccessToken(@Field("loginType") int loginType, @Field("phone") String telephone, @Header("accessToken") String accessToken);

    /**
     * Shares its path with changePasswordByOld; updateType selects whether the SMS code or the old
     * password is checked.
     */
    @POST("user/password/change")
    @FormUrlEncoded
    i0<ResultBean<Object>> changePassword(@Field("updateType") int updateType, @Field("newPwd") String newPwd, @Field("phone") String telephone, @Field("sms") String sms);

    @POST("user/password/change")
    @FormUrlEncoded
    i0<ResultBean<Object>> changePasswordByOld(@Field("updateType") int updateType, @Field("newPwd") String newPwd, @Field("oldPwd") String oldPwd);

    @POST("user/delete/account/verify")
    @FormUrlEncoded
    i0<ResultBean<Object>> verifyDeleteAccount(@Field("sms") String sms);

    @POST("user/check/delete/account")
    i0<ResultBean<Object>> deleteAccount();

    @POST("user/login")
    @FormUrlEncoded
    i0<ResultBean<UserInfo>> loginByOpenId(@Field("loginType") int loginType, @Field("openId") String openId);

    @POST("user/login")
    @FormUrlEncoded
    i0<ResultBean<UserInfo>> loginByPhone(@Field("loginType") int loginType, @Field("phone") String telephone, @Field("password") String password);


    @POST("user/register")
    @FormUrlEncoded
    i0<ResultBean<UserInfo>> register(@Field("phone") String telephone, @Field("password") String password, @Field("sms") String sms, @Field("userAddress") String userAddress, @Field("userAddressCode") String userAddressCode);

    /**
     * Same register path as register, plus the WeChat token and openId fields to bind the account
     * at sign-up.
     */
    @POST("user/register")
    @FormUrlEncoded
    i0<ResultBean<UserInfo>> registerWithWeChat(@Field("phone") String telephone, @Field("password") String password, @Field("sms") String sms, @Field("WeChartAccessToken") String weChartAccessToken, @Field("openId") String openId, @Field("userAddress") String userAddress, @Field("userAddressCode") String userAddressCode);

    /**
     * Each map entry is sent as one form field, so callers choose which profile fields change.
     */
    @POST("user/userInfo/update")
    @FormUrlEncoded
    i0<ResultBean<UserInfo>> updateUserInfo(@FieldMap Map<String, Object> map);

    @POST("user/sms")
    @FormUrlEncoded
    i0<ResultBean<Object>> sendSms(@Field("type") int type, @Field("phone") String telephone);

    @POST("user/cancelWeChat")
    @FormUrlEncoded
    i0<ResultBean<Object>> cancelWeChatBinding(@Field("userId") String userId);

    @POST("user/checkWeChartBinding")
    @FormUrlEncoded
    i0<ResultBean<String>> checkWeChatBinding(@Field("userId") String userId, @Field("openId") String openId);

}
