/*
 * Holds the string names of preference entries as public static fields; they are not final, so
 * reassigning one changes the key for every reader.
 */
package com.example.jjhome.network.ddpush;

public class PushPrefKeys{
    public static String defaultAccountKey = "defaultAccount";
    public static String serverIpKey = "serverIp";
    public static String serverPortKey = "serverPort";
    public static String pushPortKey = "pushPort";
    public static String userNameKey = "userName";
    public static String sentPkgsKey = "sentPkgs";
    public static String receivePkgsKey = "receivePkgs";

}
