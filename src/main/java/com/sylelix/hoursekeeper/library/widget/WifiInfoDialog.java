/*
 * Collects a Wi-Fi SSID and password in a centered dialog and reports button presses to an
 * optional FirmwareDialogListener. The cancel settings are staged in fields: withCancelable and
 * withTouchOutsideCancel only record flags, and show applies them just before displaying. showWith
 * chains all three setters and show in one call. Confirm closes only when onConfirm returns true
 * or no listener is set; cancel always closes after onButton and onCancel; each dismiss first
 * calls onDismiss. The text getters return an empty string, and setSsid does nothing, when the
 * field is not bound.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

/**
 * WIFI信息录入windows
 */
public class WifiInfoDialog extends BaseDialog {
    /**
     * Both flags start false, so a plain show makes back and outside taps do nothing and overrides
     * the constructor's setCanceledOnTouchOutside(true).
     */
    private boolean cancelable;
    private boolean touchOutsideCancelable;
    private Button confirmButton, cancelButton;
    private EditText ssidEdit, passwordEdit;
    private FirmwareDialogListener listener;


    public WifiInfoDialog(Activity context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_input_wifi_info);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Example: a 1080-pixel-wide screen gives a 900-pixel window, and WRAP_CONTENT lets the
        // height follow the form.
        lp.width = DeviceUtil.getScreenSize().getWidth().shortValue() * 5 / 6;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window window = this.getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        this.bindViews();
    }

    private void bindViews() {
        ssidEdit = (EditText) this.findViewById(R.id.ap_ssid_text);
        passwordEdit = (EditText) this.findViewById(R.id.ap_password_edit);
        confirmButton = (Button) this.findViewById(R.id.btn_confirm);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onButton(view);
                    // A false return keeps the dialog open, so the listener can reject bad input
                    // and leave the fields for correction.
                    if (listener.onConfirm(view)) {
                        cancel();
                    }
                } else {
                    cancel();
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onButton(view);
                    listener.onCancel(view);
                }
                // Closes whatever onCancel does, and also when no listener is set.
                cancel();
            }
        });
    }

    /**
     * Only records the flag; the window changes on the next show.
     */
    public WifiInfoDialog withTouchOutsideCancel(boolean cancelable) {
        this.touchOutsideCancelable = cancelable;
        return this;
    }

    public String getPassword() {
        // Returns "" rather than null when the field is not bound.
        if (passwordEdit == null) {
            return "";
        }
        return passwordEdit.getText().toString();
    }

    /**
     * Reports the staged flag, not the state the window currently has.
     */
    public boolean isCancelable() {
        return cancelable;
    }



    @Override
    public void dismiss() {
        if (listener != null) {
            // onDismiss runs before the window closes, on each call to dismiss.
            listener.onDismiss();
        }
        super.dismiss();
    }

    public boolean isTouchOutsideCancelable() {
        return touchOutsideCancelable;
    }

    @Override
    public void show() {
        // The staged flags are applied on every show, so changes made between showings take effect
        // the next time.
        this.setCancelable(this.cancelable);
        this.setCanceledOnTouchOutside(this.touchOutsideCancelable);
        super.show();
    }

    public static WifiInfoDialog create(Activity context) {
        return new WifiInfoDialog(context);
    }


    public FirmwareDialogListener getListener() {
        return listener;
    }

    /**
     * The flags and listener are set before show runs, which is the order show needs to apply
     * them.
     */
    public void showWith(boolean cancelable, boolean touchOutsideCancel, FirmwareDialogListener listener) {
        this.withCancelable(cancelable)
                .withTouchOutsideCancel(touchOutsideCancel)
                .withListener(listener)
                .show();
    }

    public WifiInfoDialog withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public String getSsid() {
        if (ssidEdit == null) {
            return "";
        }
        return ssidEdit.getText().toString();
    }

    public void setSsid(String ssid) {
        // Without a bound field the SSID is dropped without notice.
        if (ssidEdit == null) {
            return;
        }
        ssidEdit.setText(ssid);
    }

    /**
     * Returns this so it chains with the other with-setters.
     */
    public WifiInfoDialog withListener(FirmwareDialogListener listener) {
        this.listener = listener;
        return this;
    }

}
