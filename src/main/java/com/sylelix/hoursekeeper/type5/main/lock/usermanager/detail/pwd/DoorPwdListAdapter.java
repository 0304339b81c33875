/*
 * Shows door passwords as rows, followed by one extra add row while num is 1. getCount reports the
 * list size plus num, and closeAddBtn sets num to 0 and refreshes so the add row disappears.
 * bindingView tells the two kinds of row apart by comparing the position with the list size.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.pwd;

import android.content.Context;
import android.view.View;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.AdapterPwdListItemBinding;

import java.util.List;

public class DoorPwdListAdapter extends BindingListAdapter<DoorPwd, AdapterPwdListItemBinding> {

    /**
     * 1 while the trailing add row is shown, 0 after closeAddBtn.
     */
    int num = 1;
    List<DoorPwd> list;
    public DoorPwdListAdapter(Context mContext,List<DoorPwd> list) {
        super(mContext, list);
        this.list = list;
    }
    public void closeAddBtn(){
          num = 0;
          notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return  list.size()+num;
    }

    @Override
    public boolean isEnabled(int position) {
        // The add row, at position list.size(), is always clickable. Password rows are clickable
        // only when their status is 0.
        return position >= list.size() || list.get(position).getStatus() == 0;
    }

    @Override
    protected void bindingView(int position, DoorPwd item, AdapterPwdListItemBinding itemBinding) {
        if(position < list.size()){
            itemBinding.llImg.setVisibility(View.VISIBLE);
            itemBinding.llAdd.setVisibility(View.GONE);
            if (item.getStatus() == 0) {
                if (item.getName() != null && item.getName().length() > 0) {
                    itemBinding.name.setText(item.getName());
                }else {
                        String pwd = mContext.getString(R.string.password);
                        itemBinding.name.setText(pwd + item.getPwdId());
                        // Stores the default name back into the item. For example, id 5 becomes
                        // the password string followed by 5.
                        mList.get(position).setName(pwd + item.getPwdId());
                }
                itemBinding.img.setVisibility(View.VISIBLE);
                itemBinding.imgDel.setVisibility(View.GONE);
            } else {
                // Any non-zero status shows the delete icon and the to-delete label instead of the
                // name.
                itemBinding.img.setVisibility(View.GONE);
                itemBinding.imgDel.setVisibility(View.VISIBLE);
                itemBinding.name.setText(R.string.new_protocol_to_delete);
            }

        }else {
                itemBinding.llImg.setVisibility(View.GONE);
                itemBinding.llAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected AdapterPwdListItemBinding setViewBinding() {
        return AdapterPwdListItemBinding.inflate(inflate);
    }
}
