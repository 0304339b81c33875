/*
 * Notification object posted on EventBus, holding an action string fixed at construction, an
 * optional Bundle of extras, and public code and label fields.
 */
package com.example.jjhome.network;

import android.os.Bundle;

public class AppEvent {
    public int code;
    private String action;
    public String label;
    private Bundle extras;

    public AppEvent(String action) {
        this.action = action;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public String getAction() {
        return this.action;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
