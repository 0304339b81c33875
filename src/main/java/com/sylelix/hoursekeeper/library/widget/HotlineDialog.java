/*
 * Presents a two-button dialog built on the dialog_call_hotline layout. The constructor sizes the
 * window to five sixths of screen width, wires the confirm and cancel buttons, and fills the
 * remarks view from AntsApplication.getHelpUrl. Setters store the number, title, message, confirm
 * text, cancel flags and listener in fields that the getters return. show applies the two cancel
 * flags before showing. Button clicks and dismissal go to a FirmwareDialogListener when one is
 * set.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

/**
 * 客服热线对话框
 */
public class HotlineDialog extends BaseDialog {
    /*确认按钮*/
    private Button confirmButton;

    /*取消按钮*/
    private Button cancelButton;

    /*回调接口*/
    private FirmwareDialogListener listener;
    /**
     * Plain holders written through the setters and read back through the getters.
     */
    private String message, hotlineNumber, hotlineTitle, confirmText;//弹出确认按钮文本

    private boolean backCancelable;//点击回退键可以关闭
    private boolean touchOutsideCancelable;//点击弹窗外面可以关闭

    /*文本消息*/
    private TextView remarksView;

    public HotlineDialog(Activity activity) {
        super(activity, R.style.dialog);
        setContentView(R.layout.dialog_call_hotline);
        // 触摸弹框以外的地方取消弹框
        setCanceledOnTouchOutside(true);

        // 设置弹框的宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer arithmetic: a 1080 px wide screen gives 1080 * 5 / 6 = 900 px, and the height
        // wraps the content.
        params.width = DeviceUtil.getScreenSize().getWidth() * 5 / 6;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setAttributes(params);
        // 设置弹框的位置
        window.setGravity(Gravity.CENTER);

        // Runs after setContentView so the button and remarks lookups find their views.
        initViews();
    }

    // 初始化控件

    private void initViews() {
        // 初始化确定按钮
        confirmButton = findViewById(R.id.btn_confirm);
        // 初始化取消按钮
        cancelButton = findViewById(R.id.btn_cancel);

        // 设置确定按钮点击监听
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // With a listener, onButton runs first, and the dialog closes only if onConfirm
                // returns true. With no listener, confirm always closes it.
                if (HotlineDialog.this.listener != null) {
                    // 按钮被点击了
                    HotlineDialog.this.listener.onButton(view);
                    // 决定对话框是否要关闭
                    if (HotlineDialog.this.listener.onConfirm(view)) {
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
                // onButton then onCancel are reported when a listener exists, and the dialog
                // closes in every case.
                if (HotlineDialog.this.listener != null) {
                    // 按钮被点击了
                    HotlineDialog.this.listener.onButton(view);
                    // 点击了取消按钮
                    HotlineDialog.this.listener.onCancel(view);
                }
                cancel();
            }
        });

        // 初始化消息
        remarksView = findViewById(R.id.dialog_remarks);
        // The help text is read once here, so a value that changes later is not picked up by an
        // existing dialog.
        remarksView.setText(AntsApplication.getHelpUrl());

    }

    public HotlineDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getHotlineNumber() {
        return hotlineNumber;
    }

    /**
     * Reports onDismiss to the listener before the base class dismisses the window.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            // 回调摧毁监听
            listener.onDismiss();
        }
        super.dismiss();
    }


    public String getHotlineTitle() {
        return hotlineTitle;
    }

    public boolean isBackCancelable() {
        return backCancelable;
    }

    public boolean isTouchOutsideCancelable() {
        return touchOutsideCancelable;
    }


    /**
     * The stored flags, false unless set, replace the touch-outside setting made in the
     * constructor, and they also govern the back key.
     */
    @Override
    public void show() {
        setCancelable(backCancelable);
        setCanceledOnTouchOutside(touchOutsideCancelable);
        super.show();
    }

    public static HotlineDialog create(Activity activity) {
        return new HotlineDialog(activity);
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getMessage() {
        return message;
    }

    public HotlineDialog setHotlineNumber(String hotlineNumber) {
        this.hotlineNumber = hotlineNumber;
        return this;
    }

    public HotlineDialog setHotlineTitle(String hotlineTitle) {
        this.hotlineTitle = hotlineTitle;
        return this;
    }

    /**
     * Stores each given setting, replacing earlier values, then shows the dialog. hotlineTitle
     * keeps whatever setHotlineTitle left.
     */
    public void showDialog(String hotlineNumber, String message, String confirmText, boolean remarksVisibility, boolean cancelable, boolean touchOutCancelable, FirmwareDialogListener listener) {
        setHotlineNumber(hotlineNumber);
        setMessage(message);
        setConfirmText(confirmText);
        setBackCancelable(cancelable);
        setTouchOutsideCancelable(touchOutCancelable);
        setListener(listener);
        show();
    }

    public HotlineDialog setTouchOutsideCancelable(boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
        return this;
    }

    public HotlineDialog setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    /**
     * Only records the flag; it reaches the platform setCancelable inside show.
     */
    public HotlineDialog setBackCancelable(boolean cancelable) {
        this.backCancelable = cancelable;
        return this;
    }

    public FirmwareDialogListener getListener() {
        return listener;
    }

    public HotlineDialog setListener(FirmwareDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
