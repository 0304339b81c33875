/*
 * Bean for one device entry in a shared-device list. It carries the device's identity and
 * password, its P2P and push server addresses and ports, its sharing state and status values. It
 * implements Serializable so a whole entry can go through Java serialisation. There is no logic
 * beyond getters, setters and toString, and the public fields can be set directly as well as
 * through their setters.
 */
package com.example.jjhome.network.dedup;

import java.io.Serializable;

//ShareDeviceList中device_list的信息
public class DeviceListItem implements Serializable {
    private String type;
    private String deviceId;
    private String deviceName;
    private String devicePass;
    public int p2pServerPort;
    public String p2pServerIp;
    /**
     * A Boolean object that starts as false. setShare(null) stores null, and unboxing getShare()
     * then throws NullPointerException.
     */
    private Boolean share = false;
    public int cameraStatus;
    /**
     * Stays 0 until setLiveBroadcast is called.
     */
    private int liveBroadcast = 0;
    private String userName;
    public String pushServerIp;
    public int servicePort;
    private String sharedBy;
    public int pushPort;

    public int getCameraStatus() {
        return cameraStatus;
    }

    public void setDeviceName(String s){
        deviceName = s;
    }

    public void setDevicePass(String s){
        devicePass = s;
    }

    /**
     * Returns devicePass; this getter's name does not match the field or setDevicePass.
     */
    public String getPassword(){
        return devicePass;
    }

    public int getLiveBroadcast() {
        return liveBroadcast;
    }

    public String getP2pServerIp() {
        return p2pServerIp;
    }

    public void setType(String s){
        type = s;
    }

    public void setUserName(String s){
        userName = s;
    }

    public String getPushServerIp() {
        return pushServerIp;
    }

    public int getServicePort() {
        return servicePort;
    }

    public Boolean getShare() {
        return share;
    }

    public String getSharedBy() {
        return sharedBy;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        // Keys use snake_case names such as device_pass and p2pserver_port under the label
        // DeviceListItemBean, not the Java field names. The device password is included in the
        // text.
        return "DeviceListItemBean{" +
                "userName='" + userName + '\'' +
                ", device_pass='" + devicePass + '\'' +
                ", p2pserver_port=" + p2pServerPort +
                ", p2pserver_ip='" + p2pServerIp + '\'' +
                ", device_name='" + deviceName + '\'' +
                ", device_id='" + deviceId + '\'' +
                ", share=" + share +
                ", shared_by='" + sharedBy + '\'' +
                ", type='" + type + '\'' +
                ", live_broadcast=" + liveBroadcast +
                ", pushserver_ip='" + pushServerIp + '\'' +
                ", service_port=" + servicePort +
                ", push_port=" + pushPort +
                ", cameraStatus=" + cameraStatus +
                '}';
    }

    public void setCameraStatus(int status){
        cameraStatus = status;
    }
    public String getDeviceId() {
        return deviceId;
    }

    public void setP2pServerPort(int p2pServerPort) {
        this.p2pServerPort = p2pServerPort;
    }

    public void setP2pServerIp(String p2pServerIp) {
        this.p2pServerIp = p2pServerIp;
    }

    public void setPushServerIp(String pushServerIp) {
        this.pushServerIp = pushServerIp;
    }

    public void setSharedBy(String s){
        sharedBy = s;
    }

    public int getP2pServerPort() {
        return p2pServerPort;
    }

    public int getPushPort() {
        return pushPort;
    }

    public void setDeviceId(String s){
        deviceId = s;
    }

    public void setLiveBroadcast(int i){
        liveBroadcast = i;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setPushPort(int pushPort) {
        this.pushPort = pushPort;
    }

    public void setServicePort(int servicePort) {
        this.servicePort = servicePort;
    }

    public void setShare(Boolean share) {
        this.share = share;
    }
}
