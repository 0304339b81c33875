/*
 * Adapter that binds each list row through a ViewBinding, reusing bindings across recycled rows
 * via the view tag.
 */
package com.sylelix.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.List;

/**
 * ViewBinding 列表通用Adapter
 */
public abstract class BindingListAdapter<T, K extends ViewBinding> extends BaseListAdapter<T> {

    public BindingListAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    protected abstract K setViewBinding();

    protected abstract void bindingView(int position, T data, K dataBinding);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        K dataBinding;
        T obj = null;
        // Rows past the list's end are bound with null data.
        if (position < mList.size()) {
            obj = mList.get(position);
        }
        // A fresh row gets a new binding stored as its tag; a recycled row gets its binding back
        // from that tag, and the cast assumes nothing else sets that tag.
        if (convertView == null) {
            dataBinding = setViewBinding();
            convertView = dataBinding.getRoot();
            convertView.setTag(dataBinding);
        } else {
            dataBinding = (K) convertView.getTag();
        }
        bindingView(position, obj, dataBinding);
        return convertView;
    }
}
