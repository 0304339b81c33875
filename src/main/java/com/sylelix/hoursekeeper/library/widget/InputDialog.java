/*
 * A text-entry dialog on BaseDialog. The constructor inflates dialog_input, sets the window to
 * three quarters of screen width and wires the buttons. Setters store the title, text, hint,
 * button labels, input type, length limit, filter, cancel flags and a TextDialogListener. show
 * fills defaults and applies all of them to the views, so settings take effect on the next show.
 * Both button handlers pass the input box's current text to the listener, and the confirm result
 * decides whether the dialog closes.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.dialog.listener.TextDialogListener;

/**
 * 输入对话框
 */
public class InputDialog extends BaseDialog {

    /**
     * Held so show can read default title and button strings.
     */
    private Activity activity;

    /*输入框键盘类型*/
    private int inputType = InputType.TYPE_CLASS_TEXT;
    /*弹出输入框*/
    private EditText inputView;
    /*弹出标题*/
    private TextView titleView;
    /*标题*/
    private String title;
    /*确认按钮*/
    private Button confirmButton;
    /*取消按钮*/
    private Button cancelButton;
    /*弹出确认按钮文本*/
    private String confirmText;
    /*弹出取消按钮文本*/
    private String cancelText;
    /**
     * 最大输入字符长度
     */
    private int maxLength;

    /**
     * 自定义输入过滤器
     */
    private InputFilter inputFilter;
    /*回调接口*/
    private TextDialogListener listener;
    /*默认显示的文本*/
    private String text;
    /*默认显示的提示文本*/
    private String hint;
    /*单按钮显示*/
    private boolean singleButton;
    /*点击回退键可以关闭*/
    private boolean backCancelable;
    /*点击弹窗外面可以关闭*/
    private boolean touchOutsideCancelable;

    public InputDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_input);
        // 触摸弹框以外的地方取消弹框
        setCanceledOnTouchOutside(true);
        // 设置弹框的宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Integer arithmetic: a 1080 px wide screen gives 1080 * 3 / 4 = 810 px.
        params.width = DeviceUtil.getScreenSize().getWidth() * 3 / 4;
        Window window = getWindow();
        window.setAttributes(params);
        // 设置弹框的位置
        window.setGravity(Gravity.CENTER);
        initViews();
    }


    // 初始化控件
    private void initViews() {
        // 初始化输入框
        inputView = findViewById(R.id.dialog_input);
        // 初始化标题
        titleView = findViewById(R.id.dialog_title);
        // 初始化确定按钮
        confirmButton = findViewById(R.id.btn_confirm);
        // 初始化取消按钮
        cancelButton = findViewById(R.id.btn_cancel);

        // 设置确定按钮点击监听
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Without a listener, confirm does nothing and the dialog stays open. With one,
                // onButton and onConfirm each get the text read at click time, and only a true
                // result from onConfirm closes the dialog.
                if (InputDialog.this.listener != null) {
                    // 按钮被点击了
                    InputDialog.this.listener.onButton(view, inputView.getText().toString());
                    // 决定对话框是否要关闭
                    if (InputDialog.this.listener.onConfirm(view, inputView.getText().toString())) {
                        cancel();
                    }
                }
            }
        });

        // 设置取消按钮点击监听
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The current text is passed to onButton and onCancel, and the dialog closes
                // whether or not a listener is set.
                if (InputDialog.this.listener != null) {
                    // 按钮被点击了
                    InputDialog.this.listener.onButton(view, inputView.getText().toString());
                    // 点击了取消按钮
                    InputDialog.this.listener.onCancel(view, inputView.getText().toString());
                }
                // 关闭对话框
                cancel();
            }
        });

    }


    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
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


    public TextDialogListener getListener() {
        return listener;
    }

    public String getTitle() {
        return title;
    }

    public int getInputType() {
        return inputType;
    }

    public boolean isBackCancelable() {
        return backCancelable;
    }

    public boolean isTouchOutsideCancelable() {
        return touchOutsideCancelable;
    }

    public boolean isSingleButton() {
        return singleButton;
    }

    @Override
    public void show() {
        // A null hint and null text become empty strings, and these are stored back, so the
        // getters return "" after the first show.
        if (hint == null) {
            hint = "";
        }

        if (text == null) {
            text = "";
        }

        // An empty title or confirm text falls back to its string resource, and the default is
        // kept in the field for later shows.
        if(StringUtils.isEmpty(title)){
            title = activity.getString(R.string.dialog_input_title);
        }

        if(StringUtils.isEmpty(confirmText)){
            confirmText = activity.getString(R.string.common_confirm);
        }


        // 根据当前是单按钮模式还是双按钮模式进行处理
        if (singleButton) {
            cancelButton.setVisibility(View.GONE);
        } else {
            if(StringUtils.isEmpty(cancelText)){
                cancelText = activity.getString(R.string.common_cancel);

            }
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }


        confirmButton.setText(confirmText);
        inputView.setHint(hint);
        inputView.setText(text);
        inputView.setSingleLine(true);
        inputView.setInputType(inputType);

        // Filters are replaced only when a custom filter is set, so maxLength takes effect only
        // together with one. A maxLength of zero or less becomes Integer.MAX_VALUE; for example,
        // maxLength 11 installs LengthFilter(11) ahead of the custom filter.
        if(inputFilter != null) {

            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter((maxLength <= 0) ? Integer.MAX_VALUE : maxLength), inputFilter});
        }
        titleView.setText(title);
        // The stored flags, false unless set, replace the touch-outside setting made in the
        // constructor.
        setCancelable(backCancelable);
        setCanceledOnTouchOutside(touchOutsideCancelable);
        super.show();
    }

    public static InputDialog create(Activity activity) {
        return new InputDialog(activity);
    }

    public String getConfirmText() {
        return confirmText;
    }

    public InputDialog setText(String text) {
        this.text = text;
        return this;
    }

    public InputDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public InputDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Writes the same title field as setDialogTitle.
     */
    public InputDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * Overwrites text, button labels, mode, cancel flags and listener before show. The title shown
     * comes from the title field as set by setDialogTitle or setTitleText, else the default, and
     * the hint keeps its earlier value.
     */
    public void showDialog(String title, String text,String confirmText, String cancelText, boolean singleButton , boolean backCancelable,boolean touchOutsideCancelable,TextDialogListener listener) {
        setText(text);
        setConfirmText(confirmText);
        setCancelText(cancelText);
        setSingleButton(singleButton);
        setBackCancelable(backCancelable);
        setTouchOutsideCancelable(touchOutsideCancelable);
        setListener(listener);
        show();
    }

    public InputDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public InputDialog setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }

    /**
     * Read only in show, and only when an input filter is set; zero or less means no limit.
     */
    public InputDialog  setMaxLength(int maxLength){
        this.maxLength = maxLength;
        return this;
    }

    public InputDialog setTouchOutsideCancelable(boolean can) {
        touchOutsideCancelable = can;
        return this;
    }


    public InputDialog setInputFilter(InputFilter inputFilter) {
        this.inputFilter = inputFilter;
        return this;
    }


    public InputDialog setListener(TextDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public InputDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public InputDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public InputDialog setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
        return this;
    }
}
