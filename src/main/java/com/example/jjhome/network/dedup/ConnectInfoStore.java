/*
 * Keeps one set of connection details in a shared instance and hands out copies. setConnectInfo
 * stores all six strings in one locked step. getConnectInfo copies them into a new ConnectInfo
 * under the same lock, so a reader never mixes fields from two different calls.
 */
package com.example.jjhome.network.dedup;

public class ConnectInfoStore
{
    ConnectInfo info = new ConnectInfo();

    public static ConnectInfoStore instance;

    /**
     * instance stays null until this method first runs, so reading the public field directly
     * before then gives null.
     */
    public static ConnectInfoStore getInstance()
    {
        if (instance == null)
            instance = new ConnectInfoStore();
        return instance;
    }

    public void setConnectInfo(String address, String username, String password,  String deviceId,
                               String cloudId, String region)
    {
        synchronized (this)
        {
            this.info.serverAddress = address;
            this.info.username = username;
            this.info.password = password;
            this.info.deviceId = deviceId;
            this.info.cloudId = cloudId;
            this.info.region = region;
        }
    }

    public ConnectInfo getConnectInfo()
    {
        // Strings are immutable, so once the fields are copied the result is fully separate from
        // the stored object.
        ConnectInfo result = new ConnectInfo();
        synchronized (this)
        {
            result.serverAddress = this.info.serverAddress;
            result.username = this.info.username;
            result.password = this.info.password;
            result.deviceId = this.info.deviceId;
            result.cloudId = this.info.cloudId;
            result.region = this.info.region;
        }
        return result;
    }
}
