/*
 * Binds each fingerprint's name and an alarm switch, and records switch changes in a map for
 * UserFingerprintListActivity to upload.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint;

import android.content.Context;
import android.widget.CompoundButton;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserFingerprintListItemBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户指纹列表的adapter，可切换报警指纹
 */
public class UserFingerprintListAdapter extends BindingListAdapter<Fingerprint, Type5UserFingerprintListItemBinding> {

    /**
     * Keyed by list position. A later change to the same row overwrites the entry, so switching a
     * row off and on again still uploads it, carrying its restored flag.
     */
    private Map<Integer, Fingerprint> map = new HashMap<>();

    public UserFingerprintListAdapter(Context context, List<Fingerprint> list) {
        super(context, list);
    }

    @Override
    protected Type5UserFingerprintListItemBinding setViewBinding() {
        return Type5UserFingerprintListItemBinding.inflate(inflate);
    }

    public void clearMap() {
        map.clear();
    }

    public Map<Integer, Fingerprint> getMap() {
        return map;
    }

    @Override
    protected void bindingView(int position, Fingerprint item, Type5UserFingerprintListItemBinding binding) {
        // Missing names become finger_print plus the page id and are saved on the item, so the
        // upload carries that name.
        if (item.getName() != null && item.getName().length() > 0) {
            binding.name.setText(item.getName());
        } else {
            String fingerprint = mContext.getResources().getString(R.string.finger_print);
            binding.name.setText(fingerprint + item.getPageId());
            mList.get(position).setName(fingerprint + item.getPageId());
        }
        // Detaching the listener first keeps setChecked on a recycled view from changing the item
        // or adding it to the map.
        binding.serviceCheck.setOnCheckedChangeListener(null);
        binding.serviceCheck.setChecked(item.isAlarmEnable());
        binding.serviceCheck.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            mList.get(position).setAlarmEnable(isChecked);
            map.put(position, mList.get(position));
        });
    }
}
