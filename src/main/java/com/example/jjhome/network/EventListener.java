/*
 * Callback interface with one method that receives an integer progress value.
 */
package com.example.jjhome.network;

/**
 * 
 * 监听进度事件
 *
 */
public interface EventListener {
    
    public void onProgress(int progress);
}
