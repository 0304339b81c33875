/*
 * Template for data-binding screens. onCreate first checks AppStatus and, when the status is -1,
 * opens SplashView and finishes without building any UI. Otherwise it runs, in fixed order:
 * beforeInit, createBinding, setContentView with the binding root, initData, initListeners and
 * afterInit.
 */
package com.sylelix.hoursekeeper.activity.base;

import android.os.Bundle;
import android.util.Log;

import manager.AppStatus;

import viewbinding.BaseBinding;

import com.sylelix.base.ui.BaseActivity;
import com.sylelix.hoursekeeper.activity.splash.SplashView;

public abstract class BaseDataBindingActivity<T extends BaseBinding> extends BaseActivity {
    /**
     * Null until onCreate calls createBinding, and stays null when the activity is redirected to
     * the splash screen.
     */
    public T binding;

    public T getBinding() {
        return binding;
    }

    /**
     * 此方法用来实例化databinding
     */
    protected abstract T createBinding();

    protected void beforeInit() {
    }

    protected abstract void initData();

    protected void initListeners() {
    }

    protected void afterInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early return skips every hook below, but code a subclass runs after calling
        // super.onCreate still executes.
        if (AppStatus.getInstance().getStatus() == -1) {
            Log.e("", "");
            openActivity(SplashView.class);
            finish();
            return;
        }
        beforeInit();
        // Created after beforeInit and before initData, so subclasses can use binding from
        // initData onward but not in beforeInit.
        binding = createBinding();
        setContentView(binding.getRoot());
        initData();
        initListeners();
        afterInit();
    }
}
