/*
 * Shows a small centered dialog with an icon and a message, then closes it by itself after a
 * delay. Every show method funnels into showWithIcon or showWithBitmap, which fill the two views,
 * call show() and then scheduleDismiss, which posts hideRunnable on a Handler. dismiss() removes
 * that pending runnable, so a close by hand or by a touch outside leaves no timer waiting.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;

/**
 * @ClassName TipDialog
 * @Description 公共提示弹窗
 */
public class TipDialog extends BaseDialog {

    /**
     * postDelayed reads this in milliseconds, so the default is two seconds.
     */
    private static final long DEFAULT_DURATION = 2000;

    private ImageView iconView;

    private TextView messageView;

    private Activity activity;

    public TipDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_tip);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Two thirds of the screen width in integer arithmetic; for example, a 1080 pixel wide
        // screen gives 1080 * 2 / 3 = 720.
        layoutParams.width = DeviceUtil.getScreenSize().getWidth().shortValue() * 2 / 3;
        Window window = getWindow();
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        // new Handler() binds to the looper of the thread running the constructor, which is where
        // hideRunnable will run; it must exist before any show call schedules a dismiss.
        handler = new Handler();
        bindViews();
    }

    public static TipDialog create(Activity activity) {
        return new TipDialog(activity);
    }

    private void bindViews(){
        iconView = findViewById(R.id.icon_img);
        messageView = findViewById(R.id.tip_msg);
    }

    public void showSuccess(String message) {
        showSuccess(message, DEFAULT_DURATION);
    }

    public void showSuccess(@StringRes int message) {
        showSuccess(message, DEFAULT_DURATION);
    }

    public void showFault(String message) {
        showFault(message, DEFAULT_DURATION);
    }

    public void showFault(@StringRes int message) {
        showFault(message, DEFAULT_DURATION);
    }

    /**
     * duration is a boxed Long, so the shorter overloads pass DEFAULT_DURATION by autoboxing, and
     * null is allowed because scheduleDismiss replaces it.
     */
    public void showSuccess(String message, Long duration) {
        showWithIcon(message, R.drawable.pop_img_success, duration);
    }

    public void showSuccess(@StringRes int message, Long duration) {
        showSuccess(activity.getString(message), duration);
    }

    public void showFault(String message, Long duration) {
        showWithIcon(message, R.drawable.pop_img_fault, duration);
    }

    public void showFault(@StringRes int message, Long duration) {
        showFault(activity.getString(message), duration);
    }

    public void showWithIcon(String message, @DrawableRes int iconRes, Long duration) {
        // A null message becomes an empty string, so the text view is cleared and not left with
        // stale text.
        if (message == null) {
            message = "";
        }
        iconView.setImageResource(iconRes);
        messageView.setText(message);
        show();
        // Scheduled after show(), so the delay counts from when the dialog appears. Showing again
        // while visible posts a second hide without removing the first, so the earlier timer
        // closes the dialog first.
        scheduleDismiss(duration);
    }

    public void showWithIcon(@StringRes int message, @DrawableRes int iconRes, Long duration) {
        showWithIcon(activity.getString(message), iconRes, duration);
    }

    public void showWithBitmap(String message, Bitmap iconBitmap, Long duration) {
        if (message == null) {
            message = "";
        }
        iconView.setImageBitmap(iconBitmap);
        messageView.setText(message);
        show();
        scheduleDismiss(duration);
    }

    public void scheduleDismiss(Long duration) {
        // null or a negative value falls back to DEFAULT_DURATION; zero is kept, so the dialog
        // hides on the next pass of the message loop.
        if (duration == null || duration < 0) {
            duration = DEFAULT_DURATION;
        }
        handler.postDelayed(hideRunnable, duration);
    }

    private Handler handler;

    /**
     * Checks isShowing first so a dialog that is already closed is not dismissed again.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                TipDialog.this.dismiss();
            }
        }
    };

    @Override
    public void dismiss() {
        // Removing the pending hide after any close keeps an old timer from cutting short a later
        // show of the same dialog.
        super.dismiss();
        handler.removeCallbacks(hideRunnable);
    }
}
