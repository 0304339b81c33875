/*
 * Shows the fingerprints as a list followed by one extra cell that lets the user add a
 * fingerprint. The count adds num to the list size, and bindingView picks the fingerprint layout
 * or the add layout by comparing the position with that size.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint;

import android.content.Context;
import android.view.View;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5FingerprintListItemBinding;

import java.util.List;

/**
 * 指纹列表的adapter，末尾带一个添加按钮
 */
public class FingerprintListAdapter extends BindingListAdapter<Fingerprint, Type5FingerprintListItemBinding> {
    /**
     * Set to 1 while the trailing add cell is shown and to 0 after closeAddBtn; no shown code sets
     * it back to 1.
     */
    int num = 1;
    List<Fingerprint> list;

    /**
     * 设置最后一个关闭。
     */
    public void closeAddBtn() {
        num = 0;
        notifyDataSetChanged();
    }

    public FingerprintListAdapter(Context context, List<Fingerprint> list) {
        super(context,list);
        this.list = list;
    }

    @Override
    public int getCount() {
        // Example: three fingerprints with num 1 give a count of 4, and position 3 is the add
        // cell.
        return list.size() + num;
    }

    @Override
    protected Type5FingerprintListItemBinding setViewBinding() {
        return Type5FingerprintListItemBinding.inflate(inflate);
    }

    @Override
    public boolean isEnabled(int position) {
        // The add cell is always enabled; fingerprint rows are enabled only when their status is
        // 0.
        return position >= list.size() || list.get(position).getStatus() == 0;
    }

    @Override
    protected void bindingView(int position, Fingerprint item, Type5FingerprintListItemBinding binding) {
        if (position < list.size()) {
            binding.llImg.setVisibility(View.VISIBLE);
            binding.llAdd.setVisibility(View.GONE);
            // Status 0 is an active fingerprint. Its name falls back to finger_print plus the page
            // id and is stored on the item, and alarm-enabled fingerprints get a separate image
            // and text color. Any other status shows the pending-delete image and label.
            if (item.getStatus() == 0) {
                if (item.getName() != null && item.getName().length() > 0) {
                    binding.name.setText(item.getName());
                } else {
                    String fingerprint = mContext.getResources().getString(R.string.finger_print);
                    binding.name.setText(fingerprint + item.getPageId());
                    mList.get(position).setName(fingerprint + item.getPageId());
                }
                if (item.isAlarmEnable()) {
                    binding.img.setImageResource(R.mipmap.finger_style_2);
                    binding.name.setTextColor(mContext.getResources().getColor(R.color.alarm_finger));
                } else {
                    binding.img.setImageResource(R.mipmap.finger_style_1);
                    binding.name.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            } else {
                binding.img.setImageResource(R.mipmap.finger_style_3);
                binding.name.setText(R.string.new_protocol_to_delete);
                binding.name.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            // Positions at or past the list size show only the add layout.
            binding.llImg.setVisibility(View.GONE);
            binding.llAdd.setVisibility(View.VISIBLE);
        }

    }
}
