/*
 * Supplies no-op dialog callbacks; onConfirm returns true by default, which UpdateDialog treats as
 * leave to close.
 */
package com.sylelix.hoursekeeper.library.dialog.listener;

import android.view.View;

public abstract class FirmwareDialogListener {

    public boolean onConfirm(View v){
        return true;
    }

    public void onCancel(View v){

    }

    public void onButton(View v){

    }

    public void onDismiss(){

    }
}
