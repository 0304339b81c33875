/*
 * Builds a confirm/cancel alert dialog on BaseDialog. The constructor inflates dialog_alert, sizes
 * the window to a share of screen width and wires both buttons. Setters for texts, flags and the
 * listener only store fields, and show copies them onto the widgets after filling defaults. The
 * check box and remarks setters, by contrast, change the views at once. Every showX helper funnels
 * into showDialog, which overwrites those fields and then calls show. Button clicks and dismissal
 * are reported to a FirmwareDialogListener when one is set.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

/**
 * 提示对话框
 */
public class AlertDialog2 extends BaseDialog {

    /**
     * Held so show can read string resources for default title and button texts.
     */
    private Activity activity;

    /**
     * 单按钮显示
     */
    private boolean singleButton;
    /*弹出标题*/
    private TextView titleView;

    /*弹出文本消息*/
    private TextView messageView;

    /*提示语*/
    private TextView remarksView;

    /*标题*/
    private String title;
    /*消息*/
    private String message;

    /*提示语*/
    private String remarks;
    /*确认按钮*/
    private Button confirmButton;

    /*取消按钮*/
    private Button cancelButton;

    /*CheckBox*/
    private CheckBox checkBox;

    /*弹出确认按钮文本*/
    private String confirmText;

    /*弹出取消按钮文本*/
    private String cancelText;

    /*回调接口*/
    private FirmwareDialogListener listener;

    /*点击回退键可以关闭*/
    private boolean cancelable;

    /*点击弹窗外面可以关闭*/
    private boolean touchOutsideCancelable;


    /**
     * Standard constructor: the window is two thirds of screen width, and its height wraps the
     * content until the pre-draw check in initViews says otherwise.
     */
    public AlertDialog2(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_alert);

        // 触摸弹框以外的地方取消弹框
        setCanceledOnTouchOutside(true);
        // 设置弹框的宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer arithmetic multiplies before dividing, so a 1080 px wide screen gives 1080 * 2 /
        // 3 = 720 px.
        params.width = DeviceUtil.getScreenSize().getWidth() * 2 / 3;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setAttributes(params);
        // 设置弹框的位置
        window.setGravity(Gravity.CENTER);

        // Must run after setContentView, because every lookup in initViews searches the content
        // just set.
        initViews();
    }

    /**
     * The int argument only selects this overload; its value is not read. The window is four
     * fifths of screen width here, for example 1080 * 4 / 5 = 864 px.
     */
    public AlertDialog2(Activity activity, int i) {
        super(activity, R.style.dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_alert);

        // 触摸弹框以外的地方取消弹框
        setCanceledOnTouchOutside(true);
        // 设置弹框的宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DeviceUtil.getScreenSize().getWidth() * 4 / 5;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setAttributes(params);
        // 设置弹框的位置
        window.setGravity(Gravity.CENTER);

        initViews();
    }


    private View lineCenter;
    private ScrollView scrollView;


    // 初始化控件
    private void initViews() {

        /*中间分割线*/
        lineCenter = findViewById(R.id.line_center);
        /*滚动视图容器*/
        scrollView = findViewById(R.id.scrollView);
        /*复选框*/
        checkBox = findViewById(R.id.checkbox);
        // 初始化消息
        messageView = findViewById(R.id.dialog_msg);
        // 初始化标题
        titleView = findViewById(R.id.dialog_title);
        // 初始化提示语
        remarksView = findViewById(R.id.dialog_remarks);
        // 初始化确定按钮
        confirmButton = findViewById(R.id.btn_confirm);
        // 初始化取消按钮
        cancelButton = findViewById(R.id.btn_cancel);


        // 设置确定按钮点击监听
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // With a listener, onButton fires first, and the dialog closes only when onConfirm
                // returns true, so the caller can keep it open. Without a listener, the confirm
                // button always closes it.
                if (AlertDialog2.this.listener != null) {
                    // 按钮被点击了
                    AlertDialog2.this.listener.onButton(view);
                    // 决定对话框是否要关闭
                    if (AlertDialog2.this.listener.onConfirm(view)) {
                        // 关闭对话框
                        cancel();
                    }
                } else {
                    // 关闭对话框
                    cancel();
                }
            }
        });

        // 设置取消按钮点击监听
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The listener gets onButton and then onCancel, but the dialog closes whether or
                // not a listener is set.
                if (AlertDialog2.this.listener != null) {
                    // 按钮被点击了
                    AlertDialog2.this.listener.onButton(view);
                    // 点击了取消按钮
                    AlertDialog2.this.listener.onCancel(view);
                }
                cancel();
            }
        });

        // 内容过高时限制对话框的高度
        scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself at once, so the height check runs only on the first
                // draw after construction.
                scrollView.getViewTreeObserver().removeOnPreDrawListener(this);

                // If the scroll area is at least five ninths of screen height, the window is fixed
                // at two thirds of screen height instead of wrapping. On a 1920 px tall screen,
                // the threshold is 1920 * 5 / 9 = 1066 px and the window becomes 1280 px.
                if (scrollView.getMeasuredHeight() >= (DeviceUtil.getScreenSize().getHeight() * 5 / 9)) {
                    // 重新设置对话框的高度
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.height = DeviceUtil.getScreenSize().getHeight() * 2 / 3;
                    getWindow().setAttributes(attributes);
                }
                // Returning true lets the pending draw go ahead with the new height.
                return true;
            }
        });

    }


    /**
     * Returns the live widget, so callers can read or change it directly.
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }//获取CheckBox组件

    /**
     * Acts on the view immediately, unlike the text setters, which wait for show.
     */
    public AlertDialog2 setRemarksVisible(boolean remarksVisible) {
        remarksView.setVisibility(remarksVisible ? View.VISIBLE : View.GONE);
        return this;
    }


    /**
     * The listener hears onDismiss before the base class dismisses the window.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            // 回调摧毁监听
            listener.onDismiss();
        }
        super.dismiss();
    }

    public AlertDialog2 setSingleButton(boolean single) {
        singleButton = single;
        return this;
    }

    public AlertDialog2 setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDialogTitle() {
        return this.title;
    }

    public boolean isBackCancelable() {
        return cancelable;
    }//按下回退键

    public boolean isTouchOutsideCancelable() {
        return touchOutsideCancelable;
    }//点击弹窗外面

    public boolean isSingleButton() {
        return singleButton;
    }

    @Override
    public void show() {
        // A null message is shown as empty text. An empty or null title falls back to the
        // dialog_title string.
        if (message == null) {
            message = "";
        }
        if (StringUtils.isEmpty(title)) {
            title = activity.getString(R.string.dialog_title);
        }
        // 根据当前是单按钮模式还是双按钮模式进行处理
        if (singleButton) {
            cancelButton.setVisibility(View.GONE);

            lineCenter.setVisibility(View.GONE);
            if (StringUtils.isEmpty(confirmText)) {
                confirmText = activity.getString(R.string.common_i_got_it);

            }
        } else {
            if (StringUtils.isEmpty(cancelText)) {
                cancelText = activity.getString(R.string.common_cancel);

            }
            if (StringUtils.isEmpty(confirmText)) {
                confirmText = activity.getString(R.string.common_confirm);

            }
            lineCenter.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }
        confirmButton.setText(confirmText);
        messageView.setText(message);
        titleView.setText(title);
        // Remarks text may be null; whether the view is shown depends only on setRemarksVisible.
        remarksView.setText(remarks);
        // These stored flags, false unless set, replace the touch-outside setting made in the
        // constructor.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(touchOutsideCancelable);
        super.show();
    }

    public static AlertDialog2 create(Activity activity) {
        return new AlertDialog2(activity);
    }

    /**
     * Uses the four-fifths-width constructor.
     */
    public static AlertDialog2 createCompact(Activity activity) {
        return new AlertDialog2(activity, 0);
    }

    /**
     * Changes the check box at once, without waiting for show.
     */
    public AlertDialog2 setCheckBoxVisible(boolean isVisble) {
        checkBox.setVisibility(isVisble ? View.VISIBLE : View.GONE);
        return this;
    }

    public AlertDialog2 setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Shows a two-button dialog with default confirm and cancel texts, cancelable by back key and
     * outside touch. It passes through showTitledMessage and showConfirmMessage to showDialog.
     */
    public void showMessage(String message, FirmwareDialogListener listener) {
        showTitledMessage(message, null, listener);
    }

    /**
     * Shows a single-button dialog labelled with the common_i_got_it string, cancelable both ways.
     */
    public void showSingleButtonMessage(String message, FirmwareDialogListener listener) {
        showDismissibleMessage(message, activity.getString(R.string.common_i_got_it), listener);
    }

    public AlertDialog2 setConfirmText(String text) {
        /*确定按钮*/
        confirmText = text;
        return this;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public AlertDialog2 setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    public void showTitledMessage(String message, String confirmText, FirmwareDialogListener listener) {
        showConfirmMessage(message, confirmText, null, listener);
    }

    /**
     * Single-button mode with both cancel routes enabled.
     */
    public void showDismissibleMessage(String message, String confirmText, FirmwareDialogListener listener) {
        showDialog(message, confirmText, null, true, true, true, listener);
    }

    /**
     * Two-button mode with both cancel routes enabled; null texts leave the choice to the defaults
     * in show.
     */
    public void showConfirmMessage(String message, String confirmText, String cancelText, FirmwareDialogListener listener) {
        showDialog(message, confirmText, cancelText, false, true, true, listener);
    }

    public AlertDialog2 setCheckBoxText(String checkBoxText) {
        checkBox.setText(checkBoxText);
        return this;
    }


    /**
     * Overwrites message, button texts, mode, cancel flags and listener, even with null, before
     * show. Title and remarks are not parameters, so values set earlier stay in use.
     */
    public void showDialog(String message, String confirmText, String cancelText, boolean singleButton, boolean cancelable, boolean touchOutCancelable, FirmwareDialogListener listener) {
        setMessage(message);
        setConfirmText(confirmText);
        setCancelText(cancelText);
        setSingleButton(singleButton);
        setCancelable2(cancelable);
        setTouchOutsideCancelable(touchOutCancelable);
        setListener(listener);
        show();
    }

    public String getCancelText() {
        return cancelText;
    }

    public AlertDialog2 setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
        return this;
    }

    public AlertDialog2 setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /**
     * Only records the flag; the platform setCancelable is applied from it inside show.
     */
    public AlertDialog2 setCancelable2(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public FirmwareDialogListener getListener() {
        return listener;
    }

    public AlertDialog2 setListener(FirmwareDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
