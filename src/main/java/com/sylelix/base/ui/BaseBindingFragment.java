package com.sylelix.base.ui;

import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding Fragment基类; same behaviour as {@link BaseFragment}, under the name the lock screens
 * use.
 */
public abstract class BaseBindingFragment<T extends ViewBinding> extends BaseFragment<T> {
}
