/*
 * Supplies a secret key string from a native library loaded at class initialization.
 */
package com.sylelix.base.net.common;

/**
 * Function:
 * 获取http秘钥的赋值工具类
 *
 */
public class HttpSecretKeyUtil {

    static {
        //把模块的文件名指定
        System.loadLibrary("HttpSecretKeyUtil");
    }

    public static native String getSecretKey();
}
