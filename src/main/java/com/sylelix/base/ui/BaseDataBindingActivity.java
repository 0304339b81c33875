/*
 * Activity base that inflates its layout from a ViewBinding and runs setup hooks in a fixed order
 * during onCreate.
 */
package com.sylelix.base.ui;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

/**
 * DataBinding 通用Activity基类
 */
public abstract class BaseDataBindingActivity<T extends ViewBinding> extends BaseActivity {
    public T mDataBinding;

    public T getmDataBinding() {
        return mDataBinding;
    }

    /**
     * 设置框架绑定
     */
    protected abstract T setViewBinding();

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 加载布局前的一些配置
     */
    protected void beforeLoadContent() {
    }

    /**
     * 初始化监听事件
     */
    protected void initListener() {}

    /**
     * 初始化数据
     */
    protected void initData() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is base registration, beforeLoadContent, binding creation, setContentView with
        // its root, then initView, initListener and initData; setViewBinding must return non-null.
        super.onCreate(savedInstanceState);
        beforeLoadContent();
        // 框架绑定
        mDataBinding = setViewBinding();
        setContentView(mDataBinding.getRoot());
        initView();
        initListener();
        initData();
    }
}
