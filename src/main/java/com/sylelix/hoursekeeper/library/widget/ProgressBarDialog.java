/*
 * Shows a centered dialog with a title, a message, a progress bar, speed and percent texts, and
 * two button rows. The views are public fields, so callers update them directly while a task runs.
 * Confirm and cancel report to the optional FirmwareDialogListener. Confirm closes only when
 * onConfirm returns true or when no listener is set; cancel notifies and then always closes.
 * dismiss calls the listener's onDismiss before closing.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

/**
 * 带有progress的信息弹窗
 */
public class ProgressBarDialog extends BaseDialog {
    public TextView messageText, titleText;
    public ProgressBar progressBar;
    public TextView speedText;
    public TextView percentText;
    public LinearLayout bottomButtons;
    public LinearLayout dfuButtons;
    public Button confirmButton, cancelButton, dfuCancelButton;
    private FirmwareDialogListener listener;


    public ProgressBarDialog(Activity context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_progressbar);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Example: a 1080-pixel-wide screen gives a 720-pixel window; the height keeps the value
        // already in the window's attributes.
        lp.width = DeviceUtil.getScreenSize().getWidth().shortValue() * 2 / 3;
        Window window = this.getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        this.bindViews();
        // Taps outside the window do not close it, so only the buttons or code close it.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // onDismiss is called before the window closes, on each call to dismiss.
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    public static ProgressBarDialog create(Activity context) {
        return new ProgressBarDialog(context);
    }

    private void bindViews() {
        messageText = (TextView) this.findViewById(R.id.dialog_msg);
        titleText = (TextView) this.findViewById(R.id.dialog_title);
        progressBar = this.findViewById(R.id.progressBar);
        speedText = (TextView) this.findViewById(R.id.speed);
        percentText = (TextView) this.findViewById(R.id.percent);
        bottomButtons = (LinearLayout) this.findViewById(R.id.bottom_btn_layout);
        dfuButtons = (LinearLayout) this.findViewById(R.id.bottom_btn_dfu_layout);
        confirmButton = (Button) this.findViewById(R.id.btn_confirm);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        dfuCancelButton = (Button) this.findViewById(R.id.btn_dfu_cancel);


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // onButton fires for either button before the specific callback, so a listener
                    // can handle both presses in one place.
                    listener.onButton(view);
                    // The return value decides whether the dialog closes; returning false keeps it
                    // open, for example to show an error.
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
                // Runs whether or not a listener is set, and whatever onCancel does.
                cancel();
            }
        });
    }


    /**
     * Returns this so the call can be chained after create.
     */
    public ProgressBarDialog setListener(FirmwareDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
