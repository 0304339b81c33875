/*
 * Holds four route path strings under /type5/home/, each with a static getter returning it
 * unchanged, so callers can use either the getters or the public constants.
 */
package com.sylelix.hoursekeeper.type5;

public class Type5RouteUtils {

    public static final String Home_Activity_AddLock = "/type5/home/addLock";
    public static final String Home_Activity_AddLock_ALONE = "/type5/home/addLockAlone";
    public static final String Home_Activity_AddLock_WIFI = "/type5/home/addLockWifi";
    public static final String Home_Activity_AddLock_NewProtocol = "/type5/home/addLockNewProtocol";

    public static String getAddLockInterface() {
        return Home_Activity_AddLock;
    }

    public static String getAddLockAloneInterface() {
        return Home_Activity_AddLock_ALONE;
    }

    /**
     * Returns the path of Home_Activity_AddLock_WIFI.
     */
    public static String getAddLockInnoWIFI() {
        return Home_Activity_AddLock_WIFI;
    }

    public static String getAddLockNewProtocolInterface() {
        return Home_Activity_AddLock_NewProtocol;
    }
}
