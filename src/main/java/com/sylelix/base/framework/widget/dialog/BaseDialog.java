/*
 * Dialog base that shows only while its owning activity is alive and swallows errors when
 * dismissing.
 */
package com.sylelix.base.framework.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

public class BaseDialog extends Dialog {
    /**
     * Kept so show() can check whether the owning activity is finishing.
     */
    private Activity activity;

    public BaseDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    public BaseDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    protected BaseDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog that is not showing is skipped, and any exception is logged rather
        // than thrown.
        try {
            if (this.isShowing())
                super.dismiss();
        } catch (Exception e) {
            Log.e("BaseDialog", e.getMessage());
        }
    }

    @Override
    public void show() {
        // A null or finishing activity makes show() do nothing.
        if (this.activity != null && !this.activity.isFinishing()) {
            super.show();
        }
    }

}
