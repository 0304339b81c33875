/*
 * Binds one row per fingerprint with its name, slot number, owner's role name and a checkbox. The
 * checkbox is ticked when the fingerprint belongs to the cached lock user. Each checkbox change
 * toggles the row's fingerprint in a map keyed by list position, which the activity reads on save
 * and clears after each reload.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint;

import android.content.Context;
import android.widget.CompoundButton;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserFingerprintAllocationAdapterBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FingerprintAllocationAdapter extends BindingListAdapter<Fingerprint, Type5UserFingerprintAllocationAdapterBinding>  {
    private List<LockUser> userList;
    private LockUser lockUser;
    private Map<Integer,Fingerprint> map;
    public FingerprintAllocationAdapter(Context context, List<LockUser> userList, List<Fingerprint> fingerprints) {
        super(context, fingerprints);
        this.userList = userList;
        lockUser = DeviceCache.getSettingDeviceUser();
        map = new HashMap<>();
    }

    @Override
    protected Type5UserFingerprintAllocationAdapterBinding setViewBinding() {
        return Type5UserFingerprintAllocationAdapterBinding.inflate(inflate);
    }

    public void clearMap(){
        map.clear();
    }

    public Map<Integer ,Fingerprint> getMap(){
        return map;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only fingerprints with status 0 are enabled; status 1 rows are shown with a to-delete
        // suffix.
        return mList.get(position).getStatus() == 0;
    }

    @Override
    protected void bindingView(int position, Fingerprint item, Type5UserFingerprintAllocationAdapterBinding binding) {
        // An empty or null name is replaced by the finger_print string plus the page id. The
        // generated name is written back into the list item so the upload sends it.
        if (item.getName() != null && item.getName().length() > 0) {
            binding.fingerName.setText(item.getName());
        } else {
            String fingerprint = mContext.getResources().getString(R.string.finger_print);
            binding.fingerName.setText(fingerprint + item.getPageId());
            mList.get(position).setName(fingerprint + item.getPageId());
        }
        binding.fingerNum.setText(item.getPageId());
        if (item.getStatus() == 1) {
            String toDel = "(" + mContext.getResources().getString(R.string.new_protocol_to_delete) + ")";
            binding.toDel.setText(toDel);
        }
        // The listener is detached before setChecked so restoring the checkbox from data on a
        // recycled view is not recorded as a user toggle.
        binding.checkImage.setOnCheckedChangeListener(null);
        if (item.getUserId() != null) {
            binding.checkImage.setChecked(item.getUserId().equals(lockUser.getUserId()));
            // Labels the row with the role name of the first lock user whose id matches the owner.
            for (LockUser user : userList) {
                if (user.getUserId().equals(item.getUserId())) {
                    binding.userName.setText(user.getRoleName());
                    break;
                }
            }
        } else {
            binding.checkImage.setChecked(false);
            binding.userName.setText("");
        }
        // Each change flips membership, so ticking and then unticking the same row leaves it out
        // of the upload. The key is the position captured at bind time.
        binding.checkImage.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (map.containsKey(position)) {
                map.remove(position);
            } else {
                map.put(position, item);
            }
        });
    }
}
