/*
 * Shows a full-screen unlock status dialog that moves through three states sharing one image view
 * and one animator. showUnlocking sets the text and image, starts an endless rotation and shows
 * the window. showSuccess or showFailure then stops the spin, sets the image upright, swaps in the
 * result text and picture, and closes the dialog two seconds later from a background thread. A tap
 * outside can close it at any moment, and onStop cancels the animator whenever the window stops.
 */
package com.sylelix.hoursekeeper.library.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.hoursekeeper.library.R;

public class OpenLockDialog extends Dialog {
    private TextView messageText;
    private ImageView imageView;
    private ObjectAnimator rotateAnimator;

    public OpenLockDialog(Context context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_open_lock);
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The window covers the whole screen, so the layout alone decides where the visible
        // content sits.
        lp.width = DeviceUtil.getScreenSize().getWidth().shortValue();
        lp.height = DeviceUtil.getScreenSize().getHeight().shortValue();
        Window window = this.getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        this.bindViews();
        rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", new float[]{0.0F, 360.0F});
        rotateAnimator.setDuration(1000L);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * A new thread sleeps 2000 ms and then calls dismiss; if the sleep is interrupted, the catch
     * dismisses at once instead of waiting out the rest.
     */
    private void dismissLater() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    OpenLockDialog.this.dismiss();
                } catch (Exception ignored) {
                    OpenLockDialog.this.dismiss();
                }
            }
        }).start();
    }

    private void bindViews() {
        imageView = (ImageView) this.findViewById(R.id.dialog_img);
        messageText = (TextView) this.findViewById(R.id.dialog_msg);
    }

    public void showFailure() {
        rotateAnimator.cancel();
        // A cancelled animator leaves the image at whatever angle it had reached, so the angle is
        // set back to 0 before the result icon is shown.
        imageView.setRotation(0);
        messageText.setText(R.string.open_fail);
        imageView.setImageResource(R.drawable.open_fail);
        dismissLater();
    }

    public void showSuccess() {
        rotateAnimator.cancel();
        imageView.setRotation(0);
        messageText.setText(R.string.lock_open);
        imageView.setImageResource(R.drawable.open_success);
        dismissLater();
    }

    public void showUnlocking() {
        messageText.setText(R.string.unlocking);
        imageView.setImageResource(R.drawable.opening);
        // start begins again from 0 degrees on every call, even if the previous spin was never
        // cancelled.
        rotateAnimator.start();
        // Any exception from show is only logged under the tag and swallowed, so the caller gets
        // no sign that the window did not appear.
        try {
            this.show();
        } catch (Exception ex) {
            Log.d("pzxtag", ex.getMessage());
        }
    }

    @Override
    protected void onStop() {
        // A tap outside closes the dialog while it spins; dismissLater's thread has no looper.
        rotateAnimator.cancel();
        super.onStop();
    }


}
