/*
 * Dialog callbacks that each also receive a String; all default to no-ops, and onConfirm returns
 * true unless overridden.
 */
package com.sylelix.hoursekeeper.library.dialog.listener;

import android.view.View;

public abstract class TextDialogListener {

    public boolean onConfirm(View v, String text){
        return true;
    }

    public void onCancel(View v, String text){

    }

    public void onButton(View v, String text){

    }

    public void onDismiss(){

    }
}
