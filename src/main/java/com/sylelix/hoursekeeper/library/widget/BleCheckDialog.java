/*
 * A fixed-message dialog that asks the user to open Bluetooth, with confirm and cancel buttons.
 * The static checkBleThen and checkBleThenCancel helpers gate an action on two conditions. With no
 * network they show a no-network alert; with a network but no BleManager connection they show this
 * dialog and run the callback on confirm; when already connected they run the callback at once.
 * The title field is used as the confirm button label, and show() fills default labels before
 * showing.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.core.util.NetUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.ble.core.BleManager;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

/**
 * Window setup, button wiring and the dismiss hook follow the same pattern as the other dialogs in
 * this package.
 */
public class BleCheckDialog extends BaseDialog {
    private Activity activity;
    private TextView msgText;
    private Button confirmButton;
    private Button cancelButton;

    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private FirmwareDialogListener listener;
    /**
     * show() puts this value on the confirm button, so setTitle and showWithOptions' message
     * argument both set that button's label.
     */
    private String title;
    private String cancelText;
    private boolean singleButton;

    public BleCheckDialog(Activity context) {
        super(context,R.style.dialog);
        activity = context;
        setContentView(R.layout.dialog_check_ble_connect);
        // The dialog starts closed only by its buttons. show() then re-applies the stored options,
        // which default to false unless they are set.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is four fifths of the screen width, for example 1080 * 4 / 5 = 864 px. The
        // height is left at the window's default.
        params.width = DeviceUtil.getScreenSize().getWidth() * 4 / 5;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        initViews();
    }

    private void initViews() {
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        msgText = (TextView) findViewById(R.id.dialog_msg);
        // The message is filled from a resource as soon as the dialog is built; setMessage can
        // replace it at any time.
        msgText.setText(activity.getResources().getString(R.string.setting_open_ble_button));
        // The dialog closes only when onConfirm returns true; without a listener it always closes.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onButton(view);
                    if (listener.onConfirm(view)) {
                        cancel();
                    }
                } else {
                    cancel();
                }
            }
        });
        // Cancel calls onButton, then onCancel, then always closes.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onButton(view);
                    listener.onCancel(view);
                }
                cancel();
            }
        });
    }


    public BleCheckDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BleCheckDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public BleCheckDialog setCancelableOption(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BleCheckDialog setCanceledOnTouchOutsideOption(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public FirmwareDialogListener getListener() {
        return listener;
    }

    public BleCheckDialog setListener(FirmwareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike the label setters, this writes straight to the view instead of waiting for show().
     */
    public BleCheckDialog setMessage(String msg) {
        msgText.setText(msg);
        return this;
    }

    public BleCheckDialog setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public boolean isSingleButton() {
        return singleButton;
    }

    public String getTitle() {
        return title;
    }

    public String getCancelText() {
        return cancelText;
    }

    @Override
    public void show() {
        // In single-button mode an empty label becomes the "got it" string and the cancel button
        // is hidden. In two-button mode the labels default to cancel and confirm strings, and the
        // cancel button is shown again.
        if (singleButton) {
            cancelButton.setVisibility(View.GONE);
            if (StringUtils.isEmpty(title)) {
                title = activity.getString(R.string.common_i_got_it);
            }
        } else {
            if (StringUtils.isEmpty(cancelText)) {
                cancelText = activity.getString(R.string.common_cancel);
            }
            if (StringUtils.isEmpty(title)) {
                title = activity.getString(R.string.common_confirm);
            }
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }
        confirmButton.setText(title);
        // These are re-applied on every show(). Since checkBleThen and checkBleThenCancel never
        // set them, their dialogs stay false on both, so Back and outside touches do nothing.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        super.show();
    }

    /**
     * 设置按钮文本与选项后显示对话框
     *
     * @param message             确定按钮上的文本
     * @param cancelText          取消按钮上的文本
     * @param singleButton        是否只显示确定按钮
     * @param cancelAble          是否可以取消
     * @param touchOutside        点击外部是否消失
     * @param listener            回调接口 取消或确定时会回调
     */

    public void showWithOptions(String message, String cancelText, boolean singleButton, boolean cancelAble, boolean touchOutside, FirmwareDialogListener listener) {
        setTitle(message)
                .setCancelText(cancelText)
                .setSingleButton(singleButton)
                .setCancelableOption(cancelAble)
                .setCanceledOnTouchOutsideOption(touchOutside)
                .setListener(listener)
                .show();
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    /**
     * Both checks happen only when this is called; a connection that drops later is not
     * re-checked. When the device is connected, the callback runs synchronously before this method
     * returns.
     */
    public static void checkBleThen(Activity activity, BleConfirmCallback callback) {
        if (NetUtil.isNetworkAvailable()) {
            if (!BleManager.getClient().isConnected()) {

                BleCheckDialog dialog = new BleCheckDialog(activity);

                dialog.setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View v) {
                        // The callback runs before the dialog decides whether to close; the
                        // closing decision is the base listener's onConfirm result.
                        callback.doSomething();
                        return super.onConfirm(v);

                    }

                    @Override
                    public void onCancel(View v) {

                        // This override adds nothing to the base behaviour; the cancel button
                        // still closes the dialog.
                        super.onCancel(v);
                    }
                }).show();
            } else {
                callback.doSomething();
            }
        } else {
            AlertDialog2.create(activity).setMessage(activity.getString(R.string.dialog_have_no_net)).show();
        }
    }

    public interface BleConfirmCallback {
        void doSomething();
    }


    /**
     * This is the same flow as checkBleThen, but the callback also hears about the cancel button
     * through doCancle. It does not hear about the no-network case, and doCancle is never called
     * when already connected.
     */
    public static void checkBleThenCancel(Activity activity, BleCheckCallback callback) {
        if (NetUtil.isNetworkAvailable()) {
            if (!BleManager.getClient().isConnected()) {

                BleCheckDialog dialog = new BleCheckDialog(activity);

                dialog.setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View v) {
                        callback.doSomething();
                        return super.onConfirm(v);

                    }

                    @Override
                    public void onCancel(View v) {
                        // doCancle runs before the base onCancel, and the cancel button closes the
                        // dialog afterwards whatever happens here.
                        callback.doCancle();
                        super.onCancel(v);
                    }
                }).show();
            } else {
                callback.doSomething();
            }
        } else {
            AlertDialog2.create(activity).setMessage(activity.getString(R.string.dialog_have_no_net)).show();
        }
    }

    public interface BleCheckCallback {
        void doSomething();

        void doCancle();
    }
}
