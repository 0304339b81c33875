/*
 * Binds one registered face per row for the allocation screen and records which rows the user
 * changed. A row shows the face's name (or a default label built from its face id), the id itself,
 * a to-delete marker, and the owner's role name. Its checkbox starts checked when the edited lock
 * user owns the face. Each checkbox change toggles the row's position in a map that the activity
 * reads on save and clears after reloading.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.face;

import android.content.Context;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceRecognition;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5FaceAllocationAdapterBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceAllocationAdapter extends BindingListAdapter<FaceRecognition, Type5FaceAllocationAdapterBinding> {

    private List<LockUser> userList;
    /**
     * Keyed by row position. It contains the rows whose checkbox changed an odd number of times
     * since the last clearMap.
     */
    private Map<Integer, FaceRecognition> map;// 多选人脸列表
    /**
     * The cached lock user being edited. Checkboxes start checked for the faces this user owns.
     */
    private LockUser lockUser;

    public FaceAllocationAdapter(Context context, List<LockUser> userList, List<FaceRecognition> list) {
        super(context, list);
        this.userList = userList;
        lockUser = DeviceCache.getSettingDeviceUser();
        map = new HashMap<>(16);
    }

    public void clearMap() {
        map.clear();
    }

    public Map<Integer, FaceRecognition> getMap() {
        return map;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only faces with status 0 can be selected. Status 1 marks a face waiting to be deleted.
        return (mList.get(position).getStatus() == 0);
    }

    @Override
    protected void bindingView(int position, FaceRecognition item, Type5FaceAllocationAdapterBinding viewBinding) {
        // 人脸命名
        if (item.getName() != null && item.getName().length() > 0) {
            viewBinding.faceName.setText(item.getName());
        } else {
            String un = mContext.getResources().getString(R.string.face);
            viewBinding.faceName.setText(un + item.getFaceId());
            // The default label is stored back into the item so the upload sends the name that is
            // displayed.
            mList.get(position).setName(un + item.getFaceId());
        }
        // 人脸编号
        viewBinding.faceNum.setText(item.getFaceId().toString());

        // 被删除标识
        if (item.getStatus() == 1) {
            String toDel = "(" + mContext.getResources().getString(R.string.new_protocol_to_delete) + ")";
            viewBinding.toDel.setText(toDel);
        }

        // 绑定人脸用户
        viewBinding.checkImage.setOnCheckedChangeListener(null);
        if (item.getUserId() != null) {
            // The previous row's listener is removed first, so setting this does not touch the map.
            viewBinding.checkImage.setChecked(item.getUserId().equals(lockUser.getUserId()));
            for (LockUser u : userList) {
                // Shows the role name of the first lock user whose id matches the face's owner.
                if (u.getUserId().equals(item.getUserId())) {
                    viewBinding.userName.setText(u.getRoleName());
                    break;
                }
            }
        } else {
            viewBinding.checkImage.setChecked(false);
            viewBinding.userName.setText("");
        }

        // 多选监听
        viewBinding.checkImage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The listener ignores isChecked and only flips membership. Example: row 1 starts
            // unchecked; checking it stores 1→item, and unchecking it removes the entry, so
            // nothing is sent for that row.
            if (map.containsKey(position)) { // 把原来选中的多选框取消选中，并把数据从map中删除
                map.remove(position);
            } else {// 把没选中的多选框选中，并把数据添加到map中
                map.put(position, item);
            }

        });
    }

    @Override
    protected Type5FaceAllocationAdapterBinding setViewBinding() {
        return Type5FaceAllocationAdapterBinding.inflate(inflate);
    }
}
