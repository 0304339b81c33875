/*
 * Lists the cards of a lock and, by default, one extra trailing row that shows the add layout.
 * Rows before the end of the list show the card's name and icon, or the to-delete marker when its
 * status is not 0. closeAddBtn removes the trailing row.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.card;

import android.content.Context;
import android.view.View;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorCard;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5CardAddListItemBinding;

import java.util.List;

public class CardListAdapter extends BindingListAdapter<DoorCard, Type5CardAddListItemBinding> {

    /**
     * Number of extra rows after the cards: 1 shows the add row, and 0 after closeAddBtn hides it.
     */
    int num = 1;

    List<DoorCard> list;

    public CardListAdapter(Context context, List<DoorCard> list) {
        super(context, list);
        this.list = list;
    }

    public void closeAddBtn() {
        num = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 cards with num 1 give 4 rows, and position 3 is the add row.
        return list.size() + num;
    }

    @Override
    public boolean isEnabled(int position) {
        // The add row is always clickable. A card row is clickable only when its status is 0.
        return position >= list.size() ? true : (list.get(position).getStatus() == 0);
    }

    @Override
    protected void bindingView(int position, DoorCard item, Type5CardAddListItemBinding viewBinding) {
        // 门卡列表展示
        if (position < list.size()) {
            viewBinding.llImg.setVisibility(View.VISIBLE);
            viewBinding.llAdd.setVisibility(View.GONE);
            if (item.getStatus() == 0) {// 正常

                if (item.getName() != null && item.getName().length() > 0) {
                    viewBinding.name.setText(item.getName());
                } else {
                    String un = mContext.getResources().getString(R.string.door_card);
                    viewBinding.name.setText(un + item.getCardId());
                    // Stores the default label in the item, so later reads of its name match what
                    // is displayed.
                    mList.get(position).setName(un + item.getCardId());
                }
                viewBinding.img.setVisibility(View.VISIBLE);
                viewBinding.imgDel.setVisibility(View.GONE);
            } else {// 将被删除

                // Any status other than 0 swaps to the delete icon and shows the to-delete text in
                // place of the name.
                viewBinding.img.setVisibility(View.GONE);
                viewBinding.imgDel.setVisibility(View.VISIBLE);
                viewBinding.name.setText(R.string.new_protocol_to_delete);
            }

        } else {
            viewBinding.llImg.setVisibility(View.GONE);
            viewBinding.llAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Type5CardAddListItemBinding setViewBinding() {
        return Type5CardAddListItemBinding.inflate(inflate);
    }
}
