/*
 * Lock screen, reached through the /app/gesture route, that asks for the stored gesture pattern.
 * The UnlockView, set to check mode, reports each drawn pattern, which setSelectedDots mirrors
 * onto nine indicator views. The view asks checkPassword for a match, and on success the open time
 * is recorded and the screen closes. The forgot link clears the stored pattern and restarts at
 * login in a new task. The back key closes this screen only through the two-press exit, which
 * finishes every activity in the stack.
 */
package com.sylelix.hoursekeeper.business.mine.gestrue;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.GesturePasswordActivityBinding;
import com.sylelix.hoursekeeper.business.account.login.LoginActivity;
import com.sylelix.hoursekeeper.library.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.library.gesture.GestureSettings;
import com.sylelix.hoursekeeper.library.util.GesturePrefs;
import com.sylelix.hoursekeeper.view.UnlockView;

import java.util.ArrayList;
import java.util.Date;

@Route(path = "/app/gesture")
public class GesturePasswordActivity extends BaseAntsActivity<GesturePasswordActivityBinding> {
    private boolean exitPending = false;
    private final Handler exitHandler = new Handler();
    /**
     * Clears exitPending two seconds after the first back press; the Handler is bound to the
     * thread that built the activity.
     */
    private final Runnable resetExitRunnable = this::resetExitFlag;

    private void setSelectedDots(ArrayList<Integer> arrangement) {
        // Dots are numbered 1 to 9, and each is selected if it appears anywhere in the pattern and
        // reset otherwise. For example, [1, 5, 9] lights dots 1, 5 and 9 and resets the other six.
        for (int dotIndex = 1; dotIndex < 10; dotIndex++) {
            boolean isSelected = false;
            for (Integer id : arrangement) {
                if (dotIndex == id.intValue()) {
                    setDotSelected(dotIndex, true);
                    isSelected = true;
                }
            }
            if (!isSelected) {
                setDotSelected(dotIndex, false);
            }
        }
    }

    // A second back press within two seconds exits the app.
    private void handleBackPress() {
        if (!this.exitPending) {
            this.exitPending = true;
            ToastUtils.showToast(mActivity, getResources().getString(R.string.public_app_click_again_exit_tip));
            this.exitHandler.postDelayed(this.resetExitRunnable, 2000);
            return;
        }
        ActivityStack.getInstance().finishAll();
    }

    private void resetExitFlag() {
        this.exitPending = false;
    }

    /**
     * Maps a dot number to its view; numbers outside 1 to 9 are ignored.
     */
    private void setDotSelected(int index, boolean selected) {
        int backgroundRes;
        if (selected) {
            backgroundRes = R.drawable.gestrue_radius_selected_shape;
        } else {
            backgroundRes = R.drawable.gestrue_radius_normal_shape;
        }
        switch (index) {
            case 1:
                mDataBinding.vP1.setBackgroundResource(backgroundRes);
                return;
            case 2:
                mDataBinding.vP2.setBackgroundResource(backgroundRes);
                return;
            case 3:
                mDataBinding.vP3.setBackgroundResource(backgroundRes);
                return;
            case 4:
                mDataBinding.vP4.setBackgroundResource(backgroundRes);
                return;
            case 5:
                mDataBinding.vP5.setBackgroundResource(backgroundRes);
                return;
            case 6:
                mDataBinding.vP6.setBackgroundResource(backgroundRes);
                return;
            case 7:
                mDataBinding.vP7.setBackgroundResource(backgroundRes);
                return;
            case 8:
                mDataBinding.vP8.setBackgroundResource(backgroundRes);
                return;
            case 9:
                mDataBinding.vP9.setBackgroundResource(backgroundRes);
                return;
            default:
                return;
        }
    }

    @Override
    protected GesturePasswordActivityBinding setViewBinding() {
        return GesturePasswordActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // The stored pattern is read once when the view is built; a null stored value never
        // matches, because equals(null) is false.
        String expectedPassword = GesturePrefs.getGesturePassword(getApplicationContext());
        mDataBinding.unlock.setMode(UnlockView.MODE_CHECK);
        mDataBinding.unlock.setOnUnlockListener(new UnlockView.UnlockListener() {
            @Override
            public void onPatternDrawn(ArrayList<Integer> arrangement) {
                GesturePasswordActivity.this.setSelectedDots(arrangement);
            }

            @Override
            public void onError() {
                ToastUtils.showToast(mActivity, R.string.public_gesture_error);
            }

            @Override
            public boolean checkPassword(String arrangement) {
                return arrangement.equals(expectedPassword);
            }

            @Override
            public void onSuccess() {
                // Stores the current time in epoch milliseconds before closing the lock screen.
                GestureSettings.setOpenGestureTime(GesturePasswordActivity.this.getApplicationContext(), new Date().getTime());
                GesturePasswordActivity.this.finish();
            }
        });
        mDataBinding.tvGestrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the cleared pattern reads back as null, MainActivity offers gesture setup
                // again. NEW_TASK with CLEAR_TASK removes every earlier activity, so login is the
                // only one left.
                GesturePrefs.setGesturePassword(GesturePasswordActivity.this.getApplicationContext(), null);
                Intent intent = new Intent(GesturePasswordActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                GesturePasswordActivity.this.startActivity(intent);
                GesturePasswordActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key; returning true consumes it, so the default handling does not
        // finish this screen.
        if (keyCode == 4) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
