/*
 * Callback interface notified when a single touch occurs.
 */
package com.example.jjhome.network;

public interface OnSingleTouchListener {
    //单击事件
    void onSingleTouch();
}
