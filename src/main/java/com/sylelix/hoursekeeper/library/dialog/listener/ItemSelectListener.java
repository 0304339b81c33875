/*
 * Item-pick callback: onSelect must be implemented, and onCancel does nothing unless overridden.
 */
package com.sylelix.hoursekeeper.library.dialog.listener;

import android.view.View;

public abstract class ItemSelectListener {

    public void onCancel() {

    }

    public abstract void onSelect(View v, String itemText, int position);

}
