/*
 * Base fragment built on a ViewBinding. onCreateView asks the subclass for the binding through
 * setViewBinding, stores it in mDataBinding and returns its root. onViewCreated then calls
 * initView, initListener and initData in that order. It also offers a one-permission request
 * through a result launcher registered at construction, and shortcuts that start an activity by
 * class.
 */
package com.sylelix.base.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.sylelix.base.VoidCallback;
import com.sylelix.base.core.util.StringUtils;

/**
 * ViewBinding 通用Fragment基类: the fragment counterpart of BaseDataBindingActivity. The binding is
 * created in onCreateView; initView, initListener and initData then run in onViewCreated.
 */
public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
    /**
     * Null until onCreateView has run; nothing in this class resets it when the view is destroyed.
     */
    public T mDataBinding;

    private VoidCallback permissionCallback;
    /**
     * Registered in a field initializer, so it happens during construction, before the fragment is
     * created, as registerForActivityResult requires. The result goes to whichever callback was
     * stored last.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (permissionCallback != null) {
            if (isGranted) {
                permissionCallback.onSuccess();
            } else {
                permissionCallback.onFailed();
            }
        }
    });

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
     * 初始化监听事件
     */
    protected void initListener() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass must return a non-null binding, since its root becomes this fragment's
        // view.
        mDataBinding = setViewBinding();
        return mDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views exist here, so listeners set up in initListener and data loaded in initData
        // can rely on what initView prepared.
        initView();
        initListener();
        initData();
    }

    /**
     * Same contract as BaseActivity.checkAndRequestPermission: granted already -> onSuccess at once,
     * otherwise the system request decides.
     */
    public void checkAndRequestPermission(String permission, final VoidCallback permissionCallback) {
        // With a null callback the call does nothing: the permission is neither checked nor
        // requested.
        if (permissionCallback == null) return;
        // An empty or null permission name fails at once, without asking the system.
        if (StringUtils.isDenied(permission)) {
            permissionCallback.onFailed();
            return;
        }
        // requireContext throws if the fragment is not attached, so this must be called while the
        // fragment is attached.
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            permissionCallback.onSuccess();
            return;
        }
        // The callback is stored only when a request is actually launched. A second request before
        // the first result replaces it, so only the latest callback hears the outcome.
        this.permissionCallback = permissionCallback;
        requestPermissionLauncher.launch(permission);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }
}
