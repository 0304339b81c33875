/*
 * Binds one door card per row for the allocation screen and records which rows the user changed.
 * Each row shows the card's name (or a default label), its number, a to-delete marker, its owner's
 * role name, and a checkbox that starts checked when the edited lock user owns the card. Checkbox
 * changes toggle the row's position in a map that the activity reads when saving and clears after
 * a reload.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.card;

import android.content.Context;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserCardAllocationAdapterBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardAllocationAdapter extends BindingListAdapter<DoorCard, Type5UserCardAllocationAdapterBinding> {

    private List<LockUser> userList;
    /**
     * Keyed by list position. It holds the rows whose checkbox has changed an odd number of times
     * since the last clearMap.
     */
    private Map<Integer, DoorCard> map;// 多选门卡列表
    /**
     * The cached lock user being edited. A row's checkbox starts checked only for cards this user
     * owns.
     */
    private LockUser lockUser;

    public CardAllocationAdapter(Context context, List<LockUser> userList, List<DoorCard> list) {
        super(context, list);
        this.userList = userList;
        lockUser = DeviceCache.getSettingDeviceUser();
        map = new HashMap<>();
    }

    public void clearMap() {
        map.clear();
    }

    public Map<Integer, DoorCard> getMap() {
        return map;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only cards with status 0 are selectable. Status 1 marks a card waiting to be deleted,
        // and those rows are disabled.
        return (mList.get(position).getStatus() == 0);
    }

    @Override
    protected void bindingView(int position, DoorCard item, Type5UserCardAllocationAdapterBinding viewBinding) {
        // 卡命名
        if (item.getName() != null && item.getName().length() > 0) {
            viewBinding.cardName.setText(item.getName());
        } else {
            String un = mContext.getResources().getString(R.string.door_card);
            viewBinding.cardName.setText(un + item.getCardId());
            // Writes the default label back into the item so that the upload sends the same name
            // the row shows.
            mList.get(position).setName(un + item.getCardId());
        }
        // 卡号
        viewBinding.cardNum.setText(item.getCardId());

        // 被删除标识
        if (item.getStatus() == 1) {
            String toDel = "(" + mContext.getResources().getString(R.string.new_protocol_to_delete) + ")";
            viewBinding.toDel.setText(toDel);
        }

        // 绑定卡用户
        viewBinding.checkImage.setOnCheckedChangeListener(null);
        if (item.getUserId() != null) {
            // This runs before the listener below is set; the previous row's listener is removed
            // first, so a recycled view does not toggle that row's entry.
            viewBinding.checkImage.setChecked(item.getUserId().equals(lockUser.getUserId()));
            // Shows the role name of the first lock user whose id matches the card's owner.
            for (LockUser u : userList) {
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
            // isChecked is ignored; each change just flips the row's presence in the map. Example:
            // row 2, owned by the edited user, starts checked. Unchecking it stores 2→item, and
            // checking it again removes the entry, so an undone change is not uploaded.
            if (map.containsKey(position)) { // 把原来选中的多选框取消选中，并把数据从map中删除
                map.remove(position);
            } else {// 把没选中的多选框选中，并把数据添加到map中
                map.put(position, item);
            }

        });
    }

    @Override
    protected Type5UserCardAllocationAdapterBinding setViewBinding() {
        return Type5UserCardAllocationAdapterBinding.inflate(inflate);
    }
}
