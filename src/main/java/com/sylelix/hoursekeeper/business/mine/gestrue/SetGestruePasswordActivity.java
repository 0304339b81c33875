package com.sylelix.hoursekeeper.business.mine.gestrue;

import android.view.View;

import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.GestureSetBinding;
import com.sylelix.hoursekeeper.library.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.library.gesture.GestureSettings;
import com.sylelix.hoursekeeper.library.util.GesturePrefs;
import com.sylelix.hoursekeeper.view.UnlockView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Sets (type 999) or changes (type 888) the gesture password: the pattern is drawn twice and saved
 * when both match, which also turns the gesture lock on. With "first" (the prompt MainActivity
 * shows when no gesture exists) the user may skip: "000000" is then stored as "none set", so the
 * prompt is not shown again and the profile switch knows no real gesture exists.
 */
public class SetGestruePasswordActivity extends BaseAntsActivity<GestureSetBinding> {
    /**
     * These values arrive in the "type" extra. PersonalDataActivity passes them as the literals
     * 999 and 888.
     */
    public static final int TYPE_SET = 999;
    public static final int TYPE_CHANGE = 888;
    /**
     * Stored instead of a pattern when the user skips setting one.
     */
    public static final String NO_GESTURE = "000000";
    /**
     * Shortest pattern accepted.
     */
    private static final int MIN_DOTS = 4;

    private int type;
    private boolean first;
    /**
     * The pattern of the first drawing, or null while waiting for it.
     */
    private String firstPattern;

    @Override
    protected GestureSetBinding setViewBinding() {
        return GestureSetBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // A missing extra means set. Any value other than TYPE_CHANGE gets the set prompt.
        type = getIntent().getIntExtra("type", TYPE_SET);
        // Without this extra the skip link stays hidden, so skip is offered only when the caller
        // sets "first".
        first = getIntent().getBooleanExtra("first", false);

        mDataBinding.tvSkip.setVisibility(first ? View.VISIBLE : View.GONE);
        mDataBinding.unlock.setMode(UnlockView.MODE_CREATE);
        restart();
    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> finish());
        mDataBinding.tvGestrue.setOnClickListener(v -> restart());
        mDataBinding.tvSkip.setOnClickListener(v -> {
            GesturePrefs.setGesturePassword(getApplicationContext(), NO_GESTURE);
            GesturePrefs.setGestureEnabled(getApplicationContext(), false);
            finish();
        });
        mDataBinding.unlock.setOnUnlockListener(new UnlockView.UnlockListener() {
            @Override
            public void onPatternDrawn(ArrayList<Integer> arrangement) {
                onPattern(arrangement);
            }

            @Override
            public void onError() {
            }

            @Override
            public boolean checkPassword(String arrangement) {
                // Never matches here. This screen compares the two drawings itself in onPattern.
                return false;
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Back to the first drawing.
     */
    private void restart() {
        firstPattern = null;
        setSelectedDots(new ArrayList<>());
        mDataBinding.tvText.setText(type == TYPE_CHANGE ? R.string.gestrue_draw_new_password : R.string.gestrue_draw_password);
        // The restart link stays hidden until a first drawing exists. INVISIBLE keeps its layout
        // space.
        mDataBinding.tvGestrue.setVisibility(View.INVISIBLE);
    }

    private void onPattern(ArrayList<Integer> arrangement) {
        // A short drawing is rejected without touching firstPattern, so during confirmation the
        // first drawing stays in place. Example: 3 dots are refused and 4 are accepted.
        if (arrangement.size() < MIN_DOTS) {
            mDataBinding.tvText.setText(R.string.gestrue_password_too_short);
            return;
        }
        String pattern = UnlockView.toPassword(arrangement);
        if (firstPattern == null) {
            firstPattern = pattern;
            setSelectedDots(arrangement);
            mDataBinding.tvText.setText(R.string.gestrue_draw_password_again);
            mDataBinding.tvGestrue.setVisibility(View.VISIBLE);
            return;
        }
        if (!firstPattern.equals(pattern)) {
            ToastUtils.showToast(mActivity, R.string.gestrue_password_not_same);
            // A mismatch discards both drawings, and the user starts again from the first.
            restart();
            return;
        }
        GesturePrefs.setGesturePassword(getApplicationContext(), pattern);
        GesturePrefs.setGestureEnabled(getApplicationContext(), true);
        // Counts as an unlock, so returning to the app right away does not ask for it again.
        GestureSettings.setOpenGestureTime(getApplicationContext(), new Date().getTime());
        ToastUtils.showToast(mActivity, R.string.gestrue_password_set_success);
        finish();
    }

    /**
     * Shows the first drawing on the small nine-dot preview; an empty list clears it.
     */
    private void setSelectedDots(ArrayList<Integer> arrangement) {
        View[] dots = {mDataBinding.point1, mDataBinding.point2, mDataBinding.point3,
                mDataBinding.point4, mDataBinding.point5, mDataBinding.point6,
                mDataBinding.point7, mDataBinding.point8, mDataBinding.point9};
        for (int i = 0; i < dots.length; i++) {
            // i + 1 is boxed to an Integer, so contains looks for dot number i + 1 in the list.
            // point1 is dot 1.
            dots[i].setBackgroundResource(arrangement.contains(i + 1)
                    ? R.drawable.gestrue_radius_selected_shape : R.drawable.gestrue_radius_normal_shape);
        }
    }
}
