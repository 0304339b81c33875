package com.sylelix.hoursekeeper.library.protocol.bean;

/**
 * 用户信息: the account the server returns on login, register and profile updates.
 */
public class UserInfo extends BaseModel {

    private String id;
    /* 蓝牙钥匙使用的用户编号, may be absent; callers fall back to the phone */
    private String uid;
    /* 手机号, "区号-号码" for foreign numbers, plain number for domestic ones */
    private String phone;
    private String nickName;
    private String icon; // 头像
    /* 绑定的微信 openId; null or empty when no WeChat account is bound */
    private String openId;
    private String accessToken;
    private String address;
    private String idCard;
    /* 用户所在地区, as sent with user/register (userAddress, userAddressCode) */
    private String userAddress;
    private String userAddressCode;
    /* 用户类型, see shared.lock.common.type.UserType */
    private int type;
    /* 1 = 测试账号 */
    private int isTestAccount;
    /* 远程开锁是否需要登录密码: "1" = 需要 */
    private String remotePasswordStatus;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    /**
     * A "-" appears only in foreign numbers. Split on the first one to get 区号 and 号码.
     */
    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * There is no setter, so the token is only filled by deserialization.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserAddressCode() {
        return userAddressCode;
    }

    public void setUserAddressCode(String userAddressCode) {
        this.userAddressCode = userAddressCode;
    }

    public int getType() {
        return type;
    }

    /**
     * A missing value reads as 0, so only an explicit 1 marks a test account.
     */
    public int getIsTestAccount() {
        return isTestAccount;
    }

    /**
     * Compare with "1".equals(...), which also handles null.
     */
    public String getRemotePasswordStatus() {
        return remotePasswordStatus;
    }

    public void setRemotePasswordStatus(String remotePasswordStatus) {
        this.remotePasswordStatus = remotePasswordStatus;
    }

    /**
     * Leaves out accessToken, openId, idCard and the addresses. Keep them out of it when logging.
     */
    public String toString() {
        return "UserInfo{id='" + id + '\'' + ", uid='" + uid + '\'' + ", phone='" + phone + '\'' + ", nickName='" + nickName + '\'' + ", type=" + type + '}';
    }
}
