/*
 * Builds a centered confirm dialog with a title, scrolling content, remarks, an optional image and
 * checkbox, and one or two buttons. Callers set fields through chained setters or showDialog. The
 * overridden show() fills empty texts from string resources, arranges the buttons, copies the
 * fields into the views and applies the cancel flags before displaying. Clicks and dismissal are
 * reported to an optional FirmwareDialogListener, whose onConfirm result decides whether confirm
 * closes the dialog. On first draw, a tall content area makes the window grow to two thirds of the
 * screen height.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.core.util.DisplayUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

/**
 * @ClassName UpdateDialog
 * @Description 公共升级弹窗
 */
public class UpdateDialog extends BaseDialog {

    /**
     * Used to resolve string resources in show() and to convert dp in initViews.
     */
    private Activity activity;
    //标题
    private String dialogTitle;
    //提示内容
    private String content;
    //取消按钮文本
    private String cancelText;
    //确定按钮文本
    private String confirmText;
    //是否只有确定按钮
    private boolean singleButton;
    //是否支持物理按键（返回键）关闭
    private boolean cancelableFlag;
    //点击外部是否可关闭
    private boolean outsideTouchCancelable;
    //弹窗监听事件
    private FirmwareDialogListener listener;
    //公告标题
    private TextView titleView;
    //公告内容
    private TextView contentView;
    //公告温馨提示
    private TextView remarksView;
    //确定
    private Button confirmButton;
    //取消
    private Button cancelButton;
    //分割线
    private View dividerView;
    //图片
    private ImageView imageView;
    //滚动布局
    private ScrollView scrollView;
    //复选框
    private CheckBox checkBox;
    //温馨提示
    private String remarks;

    public UpdateDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_update_firmware);
        // show() later overwrites this with outsideTouchCancelable, which defaults to false.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Same two-thirds width as TipDialog; the height wraps the content until the pre-draw
        // check may raise it.
        layoutParams.width = DeviceUtil.getScreenSize().getWidth().shortValue() * 2 / 3;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        initViews();
    }

    /**
     * 初始化页面布局
     */
    private void initViews() {
        dividerView = findViewById(R.id.line_center);
        scrollView = findViewById(R.id.scrollView);
        checkBox = findViewById(R.id.checkbox);
        //TextView设置最大宽度
        contentView = findViewById(R.id.dialog_msg);
        // Caps the message width at the dialog width minus 30 dp in pixels; for example, on a 1080
        // pixel wide screen where dpToPx turns 30 dp into 90 pixels, the cap is 720 - 90 = 630.
        contentView.setMaxWidth(DeviceUtil.getScreenSize().getWidth().shortValue() * 2 / 3 - DisplayUtil.dpToPx(activity, 30.0F));
        titleView = findViewById(R.id.dialog_title);
        remarksView = findViewById(R.id.dialog_remarks);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        imageView = findViewById(R.id.update_img);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onButton runs for either button before the specific callback; if onConfirm
                // returns false the dialog stays open.
                if(listener != null) {
                    listener.onButton(v);
                    if(listener.onConfirm(v)){
                        // Dialog.cancel() ends in the overridden dismiss(), so the listener then
                        // also gets onDismiss.
                        cancel();
                    }
                }else{
                    // With no listener, confirm simply closes the dialog.
                    cancel();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onButton(v);
                    listener.onCancel(v);
                }
                // Whatever the listener does, the cancel button always closes the dialog.
                cancel();
            }
        });
        // For example, on a 1920 pixel tall screen the limit is 1920 * 5 / 9 = 1066, so a scroll
        // area of 1066 pixels or more makes the window 1920 * 2 / 3 = 1280 pixels tall. The
        // listener removes itself first, so the check runs only on the first draw.
        scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //只处理一次，移除监听
                UpdateDialog.this.scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                //高度不小于屏幕5/9时，高度设为屏幕2/3
                if (scrollView.getMeasuredHeight() >= DeviceUtil.getScreenSize().getHeight().shortValue() * 5 / 9) {
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.height = DeviceUtil.getScreenSize().getHeight().shortValue() * 2 / 3;
                    getWindow().setAttributes(layoutParams);
                }
                // Returning true lets this draw go ahead.
                return true;
            }
        });
    }

    public static UpdateDialog create(Activity activity) {
        return new UpdateDialog(activity);
    }

    /**
     * Sets every field except the title, remarks, checkbox and image, so values set earlier for
     * those stay in place.
     */
    public void showDialog(String content, String confirmText, String cancelText, boolean singleButton,
                           boolean cancelableFlag, boolean outsideTouchCancelable,
                           FirmwareDialogListener listener) {
        setContent(content);
        setConfirmText(confirmText);
        setCancelText(cancelText);
        setSingleButton(singleButton);
        setCancelableFlag(cancelableFlag);
        setOutsideTouchCancelable(outsideTouchCancelable);
        setListener(listener);
        this.show();
    }

    @Override
    public void show() {
        // show() writes its defaults back into the fields. For example, once confirmText takes the
        // single-button default, it is kept if singleButton is later set to false.
        if (content == null) {
            content = "";
        }
        // An empty title falls back to the dialog_title string.
        if (StringUtils.isEmpty(dialogTitle)) {
            dialogTitle = activity.getString(R.string.dialog_title);
        }
        // In single-button mode the cancel button and divider are hidden and confirm takes the
        // bottom background; cancelText is left untouched.
        if (singleButton) {
            cancelButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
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
            dividerView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            // With two buttons, confirm takes the left background, and the cancel button and
            // divider are made visible again in case an earlier show hid them.
            confirmButton.setBackgroundResource(R.drawable.dialog_btn_left_selector);
        }
        confirmButton.setText(confirmText);
        contentView.setText(content);
        titleView.setText(dialogTitle);
        // A null remarks shows as empty text; only setRemarksVisible hides the view.
        remarksView.setText(remarks);
        // Both flags are reapplied on every show and default to false, so without the setters the
        // dialog ignores the back key and outside touches.
        setCancelable(cancelableFlag);
        setCanceledOnTouchOutside(outsideTouchCancelable);
        // Runs last so the views are filled before the dialog appears.
        super.show();
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * Setters return this so calls can be chained before show().
     */
    public UpdateDialog setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        return this;
    }

    public String getContent() {
        return content;
    }

    public UpdateDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public UpdateDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public UpdateDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public boolean isSingleButton() {
        return singleButton;
    }

    public UpdateDialog setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    public boolean isCancelableFlag() {
        return cancelableFlag;
    }

    public UpdateDialog setCancelableFlag(boolean cancelableFlag) {
        this.cancelableFlag = cancelableFlag;
        return this;
    }

    public boolean isOutsideTouchCancelable() {
        return outsideTouchCancelable;
    }

    public UpdateDialog setOutsideTouchCancelable(boolean outsideTouchCancelable) {
        this.outsideTouchCancelable = outsideTouchCancelable;
        return this;
    }

    public FirmwareDialogListener getListener() {
        return listener;
    }

    public UpdateDialog setListener(FirmwareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Exposes the checkbox itself so callers can read its checked state.
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Unlike the field setters, the checkbox, image and remarks-visibility setters change the
     * views at once instead of at show().
     */
    public UpdateDialog setCheckBoxText(String text) {
        this.checkBox.setText(text);
        return this;
    }

    public UpdateDialog setCheckBoxVisible(boolean visible) {
        this.checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public UpdateDialog setImageVisible(boolean visible) {
        this.imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Stored only; it reaches the view on the next show().
     */
    public UpdateDialog setRemarks(String remarks) {
        this.remarks = remarks;
        return this;
    }

    public UpdateDialog setRemarksVisible(boolean visible) {
        this.remarksView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void dismiss() {
        // onDismiss runs before super.dismiss(), on every close, including cancel() from either
        // button.
        if(listener != null){
            listener.onDismiss();
        }
        super.dismiss();
    }
}
