/*
 * Button and dismiss hooks for MessageDialog; defaults do nothing and shouldDismiss returns true.
 */
package com.sylelix.base.framework.widget.dialog.callback;

import android.view.View;

public abstract class ButtonCallback {
    public void onDismiss(){}
    public void onConfirm(View v){}
    public boolean shouldDismiss(View v){
        return true;
    }
    public void onCancel(View v){
    }
}
