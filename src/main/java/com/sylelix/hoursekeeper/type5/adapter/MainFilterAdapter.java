/*
 * Shows a list of strings as filter entries in white text. setSelected stores an index and redraws
 * the list, and bindingView draws every position the same way.
 */
package com.sylelix.hoursekeeper.type5.adapter;

import android.content.Context;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5ItemFilterBinding;

import java.util.List;

public class MainFilterAdapter extends BindingListAdapter<String, Type5ItemFilterBinding> {
    int index = 0;
    List<String> dataList;

    public MainFilterAdapter(Context context, List<String> list) {
        super(context, list);
        dataList = list;
    }

    /**
     * After storing the new index, the whole list is asked to redraw.
     */
    public void setSelected(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    protected void bindingView(int position, String item, Type5ItemFilterBinding bind) {
        bind.tvText.setText(item);
        bind.tvText.setTextColor(mContext.getResources().getColor(R.color.white));

    }
    @Override
    protected Type5ItemFilterBinding setViewBinding() {
        return Type5ItemFilterBinding.inflate(inflate);
    }
}
