package com.example.jjhome.network.fisheye;

/**
 * Reports a status through onStatus as a numeric code plus a text message.
 */
public interface StatusCallback {
    public void onStatus(int code, String msg);
}
