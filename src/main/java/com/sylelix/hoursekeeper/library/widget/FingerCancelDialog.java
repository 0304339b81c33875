/*
 * A centred confirmation dialog that shows a person's avatar and name together with a fingerprint
 * name, with delete and cancel buttons. Like the alarm-person dialog, its setters write straight
 * into the views. Button clicks go to an optional FirmwareDialogListener, and the dismiss()
 * override adds an onDismiss callback to each close. Each setter and the avatar loader turn null
 * input into an empty string before use.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.core.util.DisplayUtil;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransformation;

public class FingerCancelDialog extends BaseDialog {
    private Activity activity;

    private ImageView headPic;
    private TextView nameText;
    private TextView fingerNameText;

    private TextView msgText;
    private Button deleteButton;
    private Button cancelButton;
    /**
     * This is optional. Without it, both buttons simply close the dialog.
     */
    private FirmwareDialogListener listener;


    public FingerCancelDialog(Activity context) {
        super(context,R.style.dialog);
        activity = context;
        setContentView(R.layout.dialog_cancel_alarm_finger);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is five sixths of the screen width, for example 1080 * 5 / 6 = 900 px.
        params.width = DeviceUtil.getScreenSize().getWidth() * 5 / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        initViews();
    }

    @Override
    public void dismiss() {
        // Button closes go through cancel(), which reaches this override, so onDismiss fires after
        // every close.
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    public static FingerCancelDialog create(Activity activity) {
        return new FingerCancelDialog(activity);
    }

    private void initViews() {
        headPic = (ImageView) findViewById(R.id.user_head_pic);
        nameText = (TextView) findViewById(R.id.user_name);
        fingerNameText = (TextView) findViewById(R.id.finger_name);

        msgText = (TextView) findViewById(R.id.dialog_msg);
        // The message width is capped at two thirds of the screen width minus 30 dp in pixels, for
        // example 720 - 90 = 630 px on a 1080 px screen where 30 dp is 90 px.
        msgText.setMaxWidth(DeviceUtil.getScreenSize().getWidth() * 2 / 3 - DisplayUtil.dpToPx(activity, 30.0F));

        deleteButton = (Button) findViewById(R.id.btn_delete);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // Delete closes only when onConfirm returns true, and always closes when there is no
        // listener.
        deleteButton.setOnClickListener(new View.OnClickListener() {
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
        // Cancel calls onButton and onCancel in that order, then always closes.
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

    public FingerCancelDialog setName(String name) {
        // null is shown as an empty name.
        nameText.setText(name == null ? "" : name);
        return this;
    }

    public FingerCancelDialog setFingerName(String fingerName) {
        fingerNameText.setText(fingerName == null ? "" : fingerName);
        return this;
    }

    public FingerCancelDialog setListener(FirmwareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Glide gets "" instead of null. Loading is asynchronous, with center-crop, the
     * RoundedCornersTransformation(7, 0) and R.mipmap.user_a as the error image.
     */
    public FingerCancelDialog loadHeadPic(String url) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.user_a)
                .transform(new RoundedCornersTransformation(7, 0));

        Glide.with(activity)
                .load(url != null ? url : "")
                .apply(options)
                .into(headPic);
        return this;
    }
}
