/*
 * Builds a centered alert dialog from the dialog_alert layout with a title, a scrolling message,
 * optional remarks and confirm and cancel buttons. Setters only store text and flags in fields;
 * show() fills empty ones from string resources, copies them into the views and applies the cancel
 * flags, so setters must be called before show(). showMessage, showWithDefaults and the other show
 * helpers all end in showFull, which sets every field at once and then shows. Button clicks and
 * dismissal are reported to a ButtonCallback, and a one-shot pre-draw check caps the window height
 * when the message is tall.
 */
package com.sylelix.base.framework.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylelix.base.R;
import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.framework.widget.dialog.callback.ButtonCallback;

public class MessageDialog extends BaseDialog {

    private String title;
    private String message;
    private String remarks;

    private String cancelText, confirmText;
    /**
     * Both default to false, so a dialog shown through plain show() without these setters ignores
     * the back key and outside touches.
     */
    private boolean backCancelable, touchCancelable;
    private boolean dismissOnAction;
    private ButtonCallback callback;

    /**
     * Used by show() to load default strings from resources.
     */
    private Activity activity;
    private TextView titleView;
    private TextView messageView;
    private TextView remarksView;
    private Button cancelButton;
    private Button confirmButton;
    private ScrollView scrollView;
    private View centerLine;

    public MessageDialog(Activity context) {
        super(context, R.style.dialog);
        this.activity = context;
        this.setContentView(R.layout.dialog_alert);
        // Overridden by show(), which applies touchCancelable instead.
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window width is two thirds of the screen width; on a 1080-pixel-wide screen that is 1080
        // * 2 / 3 = 720.
        lp.width = DeviceUtil.getScreenSize().getWidth().shortValue() * 2 / 3;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        initViews();
    }
    public MessageDialog(Activity context, int mode) {
        super(context, R.style.dialog);
        this.activity = context;
        this.setContentView(R.layout.dialog_alert);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Same setup as the one-argument constructor but four fifths wide: 1080 * 4 / 5 = 864 on a
        // 1080-pixel-wide screen.
        lp.width = DeviceUtil.getScreenSize().getWidth().shortValue() * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        initViews();
    }

    private void initViews() {
        centerLine = this.findViewById(R.id.line_center);
        scrollView = this.findViewById(R.id.scrollView);
        messageView = this.findViewById(R.id.dialog_msg);
        titleView = this.findViewById(R.id.dialog_title);
        remarksView = (TextView) this.findViewById(R.id.dialog_remarks);
        confirmButton = (Button) this.findViewById(R.id.btn_confirm);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        // With a callback, onConfirm runs first and shouldDismiss then decides whether the dialog
        // closes; without one the dialog always closes. cancel() goes through dismiss(), so
        // onDismiss also fires.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm(v);
                    if (callback.shouldDismiss(v)) {
                        cancel();
                    }
                } else {
                    cancel();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    // The dialog always closes afterwards whatever the callback returns.
                    callback.onCancel(v);
                }
                cancel();
            }
        });

        // 当Dialog中scrollView内容小于设置最大高度时,自适应Dialog高度.
        scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the height check runs only once, before the first
                // draw.
                scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                // On a 1920-pixel-tall screen, content of at least 1920 * 5 / 9 = 1066 pixels
                // fixes the window at 1920 * 2 / 3 = 1280; shorter content keeps WRAP_CONTENT.
                if (scrollView.getMeasuredHeight() >= DeviceUtil.getScreenSize().getHeight().shortValue() * 5/9) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.height = DeviceUtil.getScreenSize().getHeight().shortValue() * 2 / 3;
                    getWindow().setAttributes(lp);
                }
                // Returning true lets the current draw pass go ahead.
                return true;
            }
        });
    }

    /**
     * Unlike the other setters, this changes the view at once instead of waiting for show().
     */
    public MessageDialog setRemarksVisible(boolean visible) {
        remarksView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public MessageDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void dismiss() {
        // onDismiss fires even when the dialog is not showing, because the isShowing check happens
        // later in BaseDialog.
        if (this.callback != null) {
            this.callback.onDismiss();
        }
        super.dismiss();
    }

    public String getDialogTitle() {
        return title;
    }

    public MessageDialog setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
        return this;
    }

    public MessageDialog setTouchCancelable(boolean touchCancelable) {
        this.touchCancelable = touchCancelable;
        return this;
    }

    public MessageDialog setDismissOnAction(boolean dismissOnAction) {
        this.dismissOnAction = dismissOnAction;
        return this;
    }

    public boolean isBackCancelable() {
        return backCancelable;
    }

    public boolean isTouchCancelable() {
        return touchCancelable;
    }

    public boolean isDismissOnAction() {
        return dismissOnAction;
    }

    @Override
    public void show() {
        // Defaults are written back into the fields, so later shows keep them unless a setter
        // replaces them.
        if (message == null) {
            message = "";
        }
        if (StringUtils.isEmpty(title)) {
            title = activity.getString(R.string.dialog_title);
        }
        if (StringUtils.isEmpty(cancelText)) {
            cancelText = activity.getString(R.string.common_cancel);
        }
        if (StringUtils.isEmpty(confirmText)) {
            confirmText = activity.getString(R.string.common_confirm);
        }

        // The divider and cancel button are made visible on every show, undoing any earlier hiding
        // of those views.
        centerLine.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        messageView.setText(message);
        titleView.setText(title);
        remarksView.setText(remarks);
        this.setCancelable(backCancelable);
        this.setCanceledOnTouchOutside(touchCancelable);
        // BaseDialog skips showing if the activity is finishing.
        super.show();
    }


    public static MessageDialog create(Activity context) {
        return new MessageDialog(context);
    }

    /**
     * Uses the constructor that sets the width to four fifths of the screen.
     */
    public static MessageDialog createNarrow(Activity context)
    {
        return new MessageDialog(context,0);
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public String getRemarks() {
        return remarks;
    }

    public void showMessage(String message, ButtonCallback callback) {
        // Passes a null confirm text, so show() puts in the default confirm label.
        showMessageWithConfirm(message, null, callback);
    }

    public void showWithDefaults(String message, String confirmText, ButtonCallback callback) {
        // Unlike showMessageWithButtons, this sets dismissOnAction to true and leaves the cancel
        // text null, so it falls back to the default.
        showFull(message, confirmText, null, true, true, true, callback);
    }

    public String getConfirmText() {
        return confirmText;
    }

    public MessageDialog setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    public void showMessageWithConfirm(String message, String confirmText, ButtonCallback callback) {
        showMessageWithButtons(message, confirmText, null, callback);
    }

    public MessageDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public void showMessageWithButtons(String message, String confirmText, String cancelText, ButtonCallback callback) {
        showFull(message, confirmText, cancelText, false, true, true, callback);
    }

    public String getCancelText() {
        return cancelText;
    }

    /**
     * Overwrites every field, including with nulls; null texts then fall back to resource defaults
     * in show(), and a null callback makes both buttons simply close.
     */
    public void showFull(String message, String confirmText, String cancelText, boolean dismissOnAction, boolean backCancelable, boolean touchCancelable, ButtonCallback callback) {
        this.setMessage(message);
        this.setConfirmText(confirmText);
        this.setCancelText(cancelText);
        this.setDismissOnAction(dismissOnAction);
        this.setBackCancelable(backCancelable);
        this.setTouchCancelable(touchCancelable);
        this.setCallback(callback);
        this.show();
    }

    public ButtonCallback getCallback() {
        return callback;
    }

    public MessageDialog setCallback(ButtonCallback callback) {
        this.callback = callback;
        return this;
    }

    public MessageDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

}
