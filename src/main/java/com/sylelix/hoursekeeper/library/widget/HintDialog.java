/*
 * A centred hint dialog with an optional icon, a message given as a string resource id, a confirm
 * button and a separate cancel view. It extends the platform Dialog directly and takes any
 * Context. Clicks go to an optional FirmwareDialogListener. Since dismiss() is not overridden
 * here, that listener's onDismiss is never called by this class.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;

public class HintDialog extends Dialog {

    private ImageView iconImage;
    private TextView messageText;
    private Button confirmButton;
    private FirmwareDialogListener listener;


    public HintDialog(Context context) {
        super(context,R.style.dialog);
        setContentView(R.layout.dialog_hint);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is five sixths of the screen width, for example 1080 * 5 / 6 = 900 px, with
        // wrapped height.
        params.width = DeviceUtil.getScreenSize().getWidth() * 5 / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        initViews();
    }

    private void initViews() {
        iconImage = (ImageView) findViewById(R.id.dialog_img);
        messageText = (TextView) findViewById(R.id.dialog_msg);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // Confirm closes only when onConfirm returns true, and always closes when there is no
        // listener.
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
        // The cancel view is looked up without keeping a field. It calls onButton, then onCancel,
        // then always closes.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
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



    /**
     * msg is a string resource id, resolved by TextView.setText(int), not text.
     */
    public HintDialog setMessage(int msg) {
        messageText.setText(msg);
        return this;
    }

    public HintDialog setIconVisible(boolean icon) {
        iconImage.setVisibility(icon?View.VISIBLE:View.GONE);
        return this;
    }

    public HintDialog setListener(FirmwareDialogListener listener) {
        this.listener = listener;
        return this;
    }

}
