/*
 * Carries one record's data: the device, user, key and role it concerns, integer codes in
 * alarmType, method and phoneUnlockMethod, an icon string, three image keys, and nested DoorCard,
 * FaceRecognition and Fingerprint objects. Each accessor reads or writes its field directly with
 * no validation, and nothing links the fields to each other, so any mix of them may be null.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

public class Record extends BaseModel {
    /**
     * The numeric fields are Integer wrappers, so null means no value was set; unboxing a null one
     * into an int, for example passing getMethod() where an int parameter is expected, throws
     * NullPointerException.
     */
    private Integer alarmType;
    private String deviceId;
    private DoorCard doorCard;
    private FaceRecognition face;
    private Fingerprint fingerprint;
    private String icon;
    /**
     * Here id is a String, unlike the Integer id of Product, so two records' ids must be compared
     * with equals rather than ==.
     */
    private String id;
    private String imgKey0;
    private String imgKey1;
    private String imgKey2;
    private String keyId;
    private String keyName;
    private Integer method;
    private Integer phoneUnlockMethod;
    private String roleName;
    private String userId;

    public Integer getAlarmType() {
        return this.alarmType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public DoorCard getDoorCard() {
        return this.doorCard;
    }

    /**
     * The FaceRecognition value lives in the field named face, so its accessor pair is getFace and
     * setFace.
     */
    public FaceRecognition getFace() {
        return this.face;
    }

    public Fingerprint getFingerprint() {
        return this.fingerprint;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getImgKey0() {
        return this.imgKey0;
    }

    public String getImgKey1() {
        return this.imgKey1;
    }

    public String getImgKey2() {
        return this.imgKey2;
    }

    public String getKeyId() {
        return this.keyId;
    }

    public String getKeyName() {
        return this.keyName;
    }

    public Integer getMethod() {
        return this.method;
    }

    public Integer getPhoneUnlockMethod() {
        return this.phoneUnlockMethod;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDoorCard(DoorCard doorCard) {
        this.doorCard = doorCard;
    }

    public void setFace(FaceRecognition face) {
        this.face = face;
    }

    public void setFingerprint(Fingerprint fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgKey0(String imgKey0) {
        this.imgKey0 = imgKey0;
    }

    public void setImgKey1(String imgKey1) {
        this.imgKey1 = imgKey1;
    }

    public void setImgKey2(String imgKey2) {
        this.imgKey2 = imgKey2;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }

    public void setPhoneUnlockMethod(Integer phoneUnlockMethod) {
        this.phoneUnlockMethod = phoneUnlockMethod;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
