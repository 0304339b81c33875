package com.sylelix.base.ui;

import androidx.viewbinding.ViewBinding;

/**
 * DataBinding 通用Fragment基类; same behaviour as {@link BaseFragment}, named like
 * BaseDataBindingActivity.
 */
public abstract class BaseDataBindingFragment<T extends ViewBinding> extends BaseFragment<T> {
}
