/*
 * Plain holder for six connection strings, which ConnectInfoStore copies in and out as a group.
 */
package com.example.jjhome.network.dedup;

public class ConnectInfo
{
    public String serverAddress;
    public String username;
    public String password;
    public String deviceId;
    public String cloudId;
    public String region;

}
