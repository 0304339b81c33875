/*
 * Creates a progress dialog pinned to the top of the screen that ignores outside touches and shows
 * empty numeric progress text; the caller still has to show and dismiss it.
 */
package com.sylelix.ble.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Gravity;

public class DialogUtil {
    private DialogUtil() {
    }

    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressNumberFormat("");
        return dialog;
    }

}
