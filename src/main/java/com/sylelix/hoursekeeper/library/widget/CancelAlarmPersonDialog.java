/*
 * A centred confirmation dialog that shows a person's avatar, name and phone beside a message,
 * with delete and cancel buttons. The setters write straight into the views, so they can be called
 * before or after show(). Button clicks go to an optional FirmwareDialogListener, and the
 * dismiss() override adds an onDismiss callback to each close. Without a show() override, Back
 * follows the platform default, and outside touches close the dialog as the constructor sets.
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

public class CancelAlarmPersonDialog extends BaseDialog {
    private Activity activity;

    private ImageView headPic;
    private TextView nameText;
    private TextView phoneText;

    private TextView msgText;
    private Button deleteButton;
    private Button cancelButton;
    /**
     * This is optional. When it is null, both buttons just close the dialog.
     */
    private FirmwareDialogListener listener;


    public CancelAlarmPersonDialog(Activity context) {
        super(context,R.style.dialog);
        activity = context;
        setContentView(R.layout.dialog_cancel_alarm_person);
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
        // Both buttons close through cancel(), which reaches this override, so onDismiss fires
        // after each button close as well as after outside touches or Back.
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    public static CancelAlarmPersonDialog create(Activity activity) {
        return new CancelAlarmPersonDialog(activity);
    }

    private void initViews() {
        headPic = (ImageView) findViewById(R.id.user_head_pic);
        nameText = (TextView) findViewById(R.id.user_name);
        phoneText = (TextView) findViewById(R.id.user_phone);

        msgText = (TextView) findViewById(R.id.dialog_msg);
        // The message is capped at two thirds of the screen width minus 30 dp in pixels. For
        // example, 1080 px with 90 px for 30 dp gives 720 - 90 = 630 px, so long text wraps
        // instead of widening the dialog.
        msgText.setMaxWidth(DeviceUtil.getScreenSize().getWidth() * 2 / 3 - DisplayUtil.dpToPx(activity, 30.0F));

        deleteButton = (Button) findViewById(R.id.btn_delete);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // The delete button stays open when onConfirm returns false, and always closes when there
        // is no listener.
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
        // Cancel notifies onButton and onCancel in that order, then closes unconditionally.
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

    public CancelAlarmPersonDialog setName(String name) {
        nameText.setText(name);
        return this;
    }

    public CancelAlarmPersonDialog setPhone(String phone) {
        phoneText.setText(phone);
        return this;
    }

    public CancelAlarmPersonDialog setListener(FirmwareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The image loads asynchronously with Glide, tied to the activity's lifecycle. It is
     * center-cropped, rounded by RoundedCornersTransformation(7, 0), and replaced by
     * R.mipmap.user_a if loading fails.
     */
    public CancelAlarmPersonDialog loadHeadPic(String url) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.user_a)
                .transform(new RoundedCornersTransformation(7, 0));

        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(headPic);
        return this;
    }
}
