/*
 * A centred confirmation dialog with a scrollable message and optional remarks under it, and
 * either confirm plus cancel buttons or a confirm button alone. Callers chain setters that only
 * store values, or use one of the showXxx helpers, which all end in showWithOptions; show() then
 * fills in default texts from string resources and copies everything into the views. Both buttons
 * report to an optional FirmwareDialogListener, and closing through cancel() runs the dismiss()
 * override, which calls onDismiss. A one-time pre-draw check caps the window height when the
 * message grows tall.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

/**
 * 删除信息的对话框
 */

public class AlertDeleteDialog extends BaseDialog {
    /**
     * Kept as an Activity so show() and showMessage can load default button texts from string
     * resources.
     */
    private Activity activity;

    private TextView msgText;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Held here and copied into msgText and remarksText only when show() runs, so setting them
     * after show() changes nothing on screen.
     */
    private String message, remarks;
    /**
     * Both start as false, and show() applies them every time. A dialog shown without
     * setCancelableOption or setCanceledOnTouchOutsideOption therefore ignores Back and outside
     * touches, overriding the constructor's setCanceledOnTouchOutside(true).
     */
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private FirmwareDialogListener listener;
    private String title;
    private String cancelText;
    private String confirmText;
    private boolean singleButton;

    private ScrollView scrollView;
    private TextView remarksText;

    public AlertDeleteDialog(Activity context) {
        super(context, R.style.dialog_delete);
        activity = context;
        setContentView(R.layout.dialog_alert_delete);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is two thirds of the screen width, for example 1080 * 2 / 3 = 720 px. Integer
        // division drops any remainder.
        params.width = DeviceUtil.getScreenSize().getWidth() * 2 / 3;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        initViews();
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        msgText = (TextView) findViewById(R.id.dialog_msg);
        remarksText = (TextView) findViewById(R.id.dialog_remarks);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // With a listener, onButton always fires first, and the dialog closes only when onConfirm
        // returns true, so the listener can keep it open, for example to validate. With no
        // listener, a click simply closes it.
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
        // Unlike confirm, cancel always closes the dialog, whether or not a listener is set and
        // whatever the listener does.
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

        // This runs before the first draw, once the ScrollView has been measured against its
        // content.
        scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the height check runs only once and later
                // layout passes cannot resize the window again.
                scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                // For a 1800 px tall screen the threshold is 1800 * 5 / 9 = 1000 px. A scroll view
                // 1000 px or taller sets the window to 1800 * 2 / 3 = 1200 px, and anything
                // shorter keeps WRAP_CONTENT.
                if(scrollView.getMeasuredHeight()>=(DeviceUtil.getScreenSize().getHeight()*5/9)){
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.height = DeviceUtil.getScreenSize().getHeight() * 2 / 3;
                    getWindow().setAttributes(params);
                }
                // Returning true lets this frame draw; the new height takes effect on a later
                // layout.
                return true;
            }
        });
    }

    public AlertDeleteDialog setMessage(String msg) {
        this.message = msg;
        return this;
    }

    public AlertDeleteDialog setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    /**
     * Unlike the other setters, this changes the view at once, so it works before or after show().
     */
    public AlertDeleteDialog setRemarksVisible(boolean visible) {
        remarksText.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public AlertDeleteDialog setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    /**
     * cancel() from either button ends up here, so onDismiss follows every close the dialog makes
     * itself.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    public AlertDeleteDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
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

    /**
     * Defaults are written back into the fields, so a later show() that gets no new text reuses
     * them. For example, after a single-button show, confirmText stays the "got it" string on a
     * two-button show.
     */
    @Override
    public void show() {
        if (message == null) {
            // A null message becomes "" before it reaches msgText.
            message = "";
        }
        if (StringUtils.isEmpty(title)) {
            title = activity.getString(R.string.dialog_title);
        }
        // In single-button mode the cancel button is hidden and cancelText is left unread. In
        // two-button mode the cancel button is made visible again, which undoes an earlier
        // single-button show.
        if (singleButton) {
            cancelButton.setVisibility(View.GONE);
            if (StringUtils.isEmpty(confirmText)) {
                confirmText = activity.getString(R.string.common_i_got_it);
            }
        } else {
            if (StringUtils.isEmpty(cancelText)) {
                cancelText = activity.getString(R.string.common_cancel);
            }
            if (StringUtils.isEmpty(confirmText)) {
                confirmText = activity.getString(R.string.delete);
            }
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }
        confirmButton.setText(confirmText);
        msgText.setText(message);
        remarksText.setText(remarks);
        // These re-apply the stored options on every show(), replacing whatever the constructor or
        // a direct platform call set.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        super.show();
    }

    public static AlertDeleteDialog create(Activity activity) {
        return new AlertDeleteDialog(activity);
    }


    /**
     * 显示带确定按钮的美观对话框
     *
     * @param message  提示文本
     * @param listener 回调接口 确定时会回调
     */

    public void showMessage(String message, FirmwareDialogListener listener) {
        // This is a single-button dialog, cancelable and closable by an outside touch, whose
        // confirm text is the same "got it" string that show() would default to.
        showMessageWithConfirm(message, activity.getString(R.string.common_i_got_it), listener);
    }

    /**
     * 显示带取消按钮和确定按钮的美观对话框
     *
     * @param title    提示文本
     * @param listener 回调接口 取消或确定时会回调
     */

    public void showWithTitle(String title, FirmwareDialogListener listener) {
        showWithConfirmText(title, null, listener);
    }


    /**
     * 显示带取消按钮和确定按钮的美观对话框
     *
     * @param title       提示文本
     * @param confirmText 确定按钮上的文本，若文本为空，则默认为 ：删除
     * @param listener    回调接口 取消或确定时会回调
     */

    public void showWithConfirmText(String title, String confirmText, FirmwareDialogListener listener) {
        showWithRemarks(title, confirmText, null, listener);
    }

    /**
     * 显示带确定按钮的美观对话框
     *
     * @param message     提示文本
     * @param confirmText 确定按钮上的文本，若文本为空，则默认为 提示文本 ：我已知
     * @param listener    回调接口 确定时会回调
     */

    public void showMessageWithConfirm(String message, String confirmText, FirmwareDialogListener listener) {
        // The flags are singleButton true, cancelable true and touchOutside true, with no cancel
        // text.
        showWithOptions(message, confirmText, null, true, true, true, listener);
    }

    /**
     * 显示带取消按钮和确定按钮的美观对话框
     *
     * @param title       提示文本
     * @param confirmText 确定按钮上的文本，若文本为空，则默认为 ：删除
     * @param remarks     取消按钮上的文本，若文本为空，则默认为 ：取消
     * @param listener    回调接口 取消或确定时会回调
     */

    public void showWithRemarks(String title, String confirmText, String remarks, FirmwareDialogListener listener) {
        // In showWithOptions the remarks argument goes to setCancelText, so it becomes the cancel
        // button label; the remarks field stays as it was.
        showWithOptions(title, confirmText, remarks, false, true, true, listener);
    }


    /**
     * 显示带取消按钮和确定按钮的美观返回
     *
     * @param message        提示文本
     * @param confirmText    确定按钮上的文本，若文本为空，则默认为 ：我已知（单按钮）或 删除
     * @param remarks        取消按钮上的文本，若文本为空，则按钮上显示为 ：取消
     * @param singleButton   是否只显示确定按钮
     * @param cancelAble     是否可以取消
     * @param touchOutside   点击外部是否消失
     * @param listener       监听接口 取消或确定时会回调
     */

    public void showWithOptions(String message, String confirmText, String remarks, boolean singleButton, boolean cancelAble, boolean touchOutside, FirmwareDialogListener listener) {
        // Every option is overwritten here, including the listener, so a reused instance keeps
        // none of the values from the previous call.
        setMessage(message)
                .setConfirmText(confirmText)
                .setCancelText(remarks)
                .setSingleButton(singleButton)
                .setCancelableOption(cancelAble)
                .setCanceledOnTouchOutsideOption(touchOutside)
                .setListener(listener)
                .show();
    }

    public String getMessage() {
        return message;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public AlertDeleteDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public AlertDeleteDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public AlertDeleteDialog setCanceledOnTouchOutsideOption(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public AlertDeleteDialog setCancelableOption(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public FirmwareDialogListener getListener() {
        return listener;
    }

    public AlertDeleteDialog setListener(FirmwareDialogListener listener) {
        this.listener = listener;
        return this;
    }

}
