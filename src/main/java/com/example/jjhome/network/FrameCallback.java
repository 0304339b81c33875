/*
 * Receiver interface with two buffer callbacks, each returning an int status.
 */
package com.example.jjhome.network;

public interface FrameCallback {
    int onRawData(byte[] 缓冲区, int 分类, int 视频编码);
    int onFrame(byte[] 缓冲区, int 分类, int 视频编码, int 视频宽度, int 视频高度);
}
