/*
 * Lists door passwords with one checkbox per row. A box is checked when the password's user id
 * matches the user cached by DeviceCache, and the owner's role name is shown beside it. Every
 * checkbox change toggles that row's position in a shared map. Callers read the map with getMap
 * and reset it with clearMap.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.pwd;

import android.content.Context;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5DoorPwdAllocationAdapterBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorPwdAllocationAdapter extends BindingListAdapter<DoorPwd, Type5DoorPwdAllocationAdapterBinding> {
    private List<LockUser> userList;
    private LockUser lockUser;
    /**
     * Keyed by adapter position. A change adds the entry and the next change removes it, so the
     * map holds rows toggled an odd number of times, not their final checked state.
     */
    private Map<Integer, DoorPwd> map;

    public DoorPwdAllocationAdapter(Context mContext, List<LockUser> userList, List<DoorPwd> list) {
        super(mContext, list);
        this.userList = userList;
        lockUser = DeviceCache.getSettingDeviceUser();
        map = new HashMap<>(16);
    }
    public void clearMap() {
        map.clear();
    }

    public Map<Integer, DoorPwd> getMap() {
        return map;
    }
    @Override
    public boolean isEnabled(int position) {
        // Only rows with status 0 are selectable. Status 1 rows are shown with the to-delete label
        // instead.
        return mList.get(position).getStatus() == 0;
    }

    @Override
    protected void bindingView(int position, DoorPwd item, Type5DoorPwdAllocationAdapterBinding itemBinding) {
        if (item.getName() != null && item.getName().length() > 0) {
            itemBinding.faceName.setText(item.getName());
        } else {
            String pwd = mContext.getResources().getString(R.string.pwd);
            itemBinding.faceName.setText(pwd + item.getPwdId());
            // The generated default name is written back into the list item, so later reads of
            // getName see it. For example, pwd id 3 becomes the pwd string followed by 3.
            mList.get(position).setName(pwd + item.getPwdId());
        }
        itemBinding.faceNum.setText(item.getPwdId().toString());
        if (item.getStatus() == 1) {
            String todel = "(" + mContext.getResources().getString(R.string.new_protocol_to_delete) + ")";
            itemBinding.toDel.setText(todel);
        }
        // The listener is detached before setChecked, so restoring the bound state does not toggle
        // the map.
        itemBinding.checkImage.setOnCheckedChangeListener(null);
        if( item.getUserId() != null){
            itemBinding.checkImage.setChecked(item.getUserId().equals(lockUser.getUserId()));
            // Looks up the owning user by id. If none matches, userName keeps whatever text the
            // reused view already had.
            for ( LockUser user :userList){
                if (user.getUserId().equals(item.getUserId())){
                    itemBinding.userName.setText(user.getRoleName());
                    break;
                }
            }
        } else {
            itemBinding.checkImage.setChecked(false);
            itemBinding.userName.setText("");
        }
        itemBinding.checkImage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (map.containsKey(position)) {
                map.remove(position);
            } else {
                map.put(position, item);
            }
        });
    }

    @Override
    protected Type5DoorPwdAllocationAdapterBinding setViewBinding() {
        return Type5DoorPwdAllocationAdapterBinding.inflate(inflate);
    }
}
