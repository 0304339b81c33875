/*
 * Shows a centered, non-cancelable modal with a spinning image and a line of text while work runs.
 * The constructor sizes the window and builds an endless linear rotation. show starts the spin and
 * drops any pending delayed close, and dismiss stops the spin. cancel schedules dismiss half a
 * second later on a Handler bound to the calling thread's looper. show and cancel share the
 * handler and the dismiss runnable, so a show that comes within that half second keeps the dialog
 * open.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.framework.widget.dialog.BaseDialog;
import com.sylelix.hoursekeeper.library.R;

public class LoadingDialog extends BaseDialog {
    private ObjectAnimator rotateAnimator;
    private TextView progressText;
    private ImageView spinner;
    private Handler handler;
    /**
     * Held as a single instance so removeCallbacks in show matches exactly the callback that
     * cancel posted; a new lambda each time would never match.
     */
    private final Runnable dismissRunnable = this::dismiss;

    public LoadingDialog(Activity context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_progress);
        this.setCanceledOnTouchOutside(false);
        progressText = (TextView) this.findViewById(R.id.progress_text);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Example: on a 1080-pixel-wide screen the window is 540 by 360 pixels, both taken from
        // the width.
        lp.width = DeviceUtil.getScreenSize().getWidth().shortValue() / 2;
        lp.height = DeviceUtil.getScreenSize().getWidth().shortValue() / 3;
        Window window = this.getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        this.setCancelable(false);
        spinner = (ImageView) this.findViewById(R.id.dialog_img);
        rotateAnimator = ObjectAnimator.ofFloat(spinner, "rotation", new float[]{0.0F, 360.0F});
        rotateAnimator.setDuration(1000L);
        // -1 is ValueAnimator.INFINITE, so the spin repeats until cancelled; the linear
        // interpolator keeps the speed even through each 1000 ms turn.
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // The spin starts on show() and stops on dismiss().
    }

    public void setProgressText(String msg) {
        progressText.setText(msg);
    }

    @Override
    public void cancel() {
        if (handler == null) {
            handler = new Handler();
        }
        // Closing is deferred by 500 ms rather than done at once; each call posts another delayed
        // dismiss.
        handler.postDelayed(dismissRunnable, 500L);
    }

    @Override
    public void show() {
        if (handler != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        // The guard keeps a second show from restarting the rotation at zero while it is already
        // running.
        if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // The animator repeats forever, so it must be cancelled here or it keeps running after the
        // window is gone.
        rotateAnimator.cancel();
        super.dismiss();
    }
}
