/*
 * Shows a centered dialog built through a generated view binding. Callers fill its four text
 * fields through setters, and it has confirm and cancel buttons. Confirm reads the remark field
 * and passes its current text to the optional TextDialogListener, first to onButton and then to
 * onConfirm, closing only if onConfirm returns true. With no listener set, confirm does nothing.
 * Cancel always closes and does not tell the listener.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.dialog.OrderDialogBinding;
import com.sylelix.hoursekeeper.library.dialog.listener.TextDialogListener;

/**
 * 普通的信息弹窗
 */
public class WifiBindingDialog extends BaseDialog {
    private OrderDialogBinding binding;
    private TextDialogListener listener;

    public WifiBindingDialog(Activity context) {
        super(context, R.style.dialog);
        // The binding is inflated with the dialog's own inflater and its root becomes the content,
        // so all later view access goes through the binding fields.
        binding = OrderDialogBinding.inflate(getLayoutInflater());
        this.setContentView(binding.getRoot());
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Example: 1080 pixels wide gives 900; WRAP_CONTENT lets the height follow the content.
        lp.width = DeviceUtil.getScreenSize().getWidth().shortValue() * 5 / 6;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window window = this.getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The remark text is read again for each callback, so both receive what the
                    // field holds at the moment of the press.
                    listener.onButton(v, binding.remark.getText().toString());
                    if (listener.onConfirm(v, binding.remark.getText().toString())) {
                        cancel();
                    }
                }
            }
        });

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void setPrimaryText(String msg) {
        binding.orderDetail.setText(msg);
    }

    public void setSecondaryText(String msg) {
        // Presets the remark field, which is the value confirm later hands to the listener.
        binding.remark.setText(msg);
    }

    public void setTitleText(String msg) {
        binding.deviceName.setText(msg);
    }

    public void setValueText(String msg) {
        binding.setMeal.setText(msg);
    }

    public TextDialogListener getListener() {
        return listener;
    }

    public void setListener(TextDialogListener listener) {
        this.listener = listener;
    }

}
