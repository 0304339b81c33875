/*
 * Holds an Android Handler. getInstance creates a holder lazily and without locking through the
 * no-argument constructor, so its handler stays null; the Handler constructor builds a separate
 * instance.
 */
package com.example.jjhome.network;

import android.os.Handler;

public class HandlerHolder {
    public static HandlerHolder instance;

    private Handler handler;
    
    public HandlerHolder() {
        
    }

    public static HandlerHolder getInstance() {
        if (instance == null) {
            instance = new HandlerHolder();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }
}
