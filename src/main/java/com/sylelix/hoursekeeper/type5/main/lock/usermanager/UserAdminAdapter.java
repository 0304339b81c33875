/*
 * Binds each LockUser into a list row: a role label, a role header, phone, name and a rounded
 * avatar loaded with Glide. Row taps go to the OnRoleClick listener set by the owning screen. The
 * header logic compares each row with the one before it, so the list must be sorted by role for
 * each role to get exactly one header.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransformation;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserAdminListItemBinding;

import java.util.List;

public class UserAdminAdapter extends BindingListAdapter<LockUser, Type5UserAdminListItemBinding> {

   /**
    * This field is overwritten on every bind, so it only holds the role of the row bound last.
    */
   private int userRole;

    @Override
    protected Type5UserAdminListItemBinding setViewBinding() {
        return Type5UserAdminListItemBinding.inflate(inflate);
    }

    public UserAdminAdapter(Context context, List<LockUser> mList) {
        super(context, mList);
    }

    public interface OnRoleClick{
        /**
         * 点击更换角色回调
         */
        void onClickRole(int position,LockUser lockUser);
    }

    public OnRoleClick getOnRoleClick() {
        return mOnRoleClick;
    }

    public void setOnRoleClick(OnRoleClick mOnRoleClick) {
        this.mOnRoleClick = mOnRoleClick;
    }

    private OnRoleClick mOnRoleClick;

    @Override
    protected void bindingView(int _position, LockUser itemdata, Type5UserAdminListItemBinding binding) {
        userRole = itemdata.getRole();
        // Roles other than 1, 2 and 3 leave userType with whatever text the row's layout or an
        // earlier bind gave it.
        switch (userRole) {
            case 1: {
                binding.userType.setText(mContext.getText(R.string.public_user_admin_owner));
                break;
            }

            case 2: {
                binding.userType.setText(mContext.getText(R.string.public_user_admin_person));
                break;
            }

            case 3: {
                binding.userType.setText(mContext.getString(R.string.public_user_admin_visitor));
                break;
            }
            default:
                break;
        }


        if (mList.size() == 1) {
            binding.userTypeHead.setVisibility(View.GONE);
        } else {
            binding.userTypeHead.setVisibility(View.VISIBLE);
        }
        // The header shows on the first row and wherever the role differs from the previous row.
        // For example, roles [1,2,2,3] give headers at positions 0, 1 and 3.
        if (_position != 0) {
            if (itemdata.getRole() == mList.get(_position - 1).getRole()) {
                binding.userTypeHead.setVisibility(View.GONE);
            } else {
                binding.userTypeHead.setVisibility(View.VISIBLE);
            }
        } else {
            binding.userTypeHead.setVisibility(View.VISIBLE);
        }

        // The lambda captures this bind's position and item, and a tap does nothing while no
        // OnRoleClick is set.
        binding.listItem.setOnClickListener(v -> {

            if (mOnRoleClick!=null)mOnRoleClick.onClickRole(_position, itemdata);

        });
        binding.phone.setText(itemdata.getPhone());
        binding.name.setText(itemdata.getRoleName());

         //圆角
        RequestOptions options=  new RequestOptions().centerCrop().error(R.mipmap.user_a)
                .transform(new RoundedCornersTransformation(7, 0));

        Glide.with(mContext).load(itemdata.getUserIcon())
                .apply(options)
                .into(binding.userHeadPic);


    }
}
