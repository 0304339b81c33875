package com.sylelix.hoursekeeper.business.mine.message;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.MessageCenterLockItemBinding;
import com.sylelix.hoursekeeper.library.protocol.bean.MessageCenter;
import com.sylelix.hoursekeeper.type5.databinding.Type5ItemMessageCenterChildBinding;
import com.sylelix.hoursekeeper.type5.main.lock.record.MessageCenterModel;
import com.sylelix.hoursekeeper.type5.utils.MyTools;

import java.util.List;

/**
 * Each row is one day of the message centre: the date and weekday header, then that day's
 * messages as child views (time, lock name and text).
 */
public class MessageCenterAdapter extends BindingListAdapter<MessageCenterModel, MessageCenterLockItemBinding> {
    private final String[] weeks;

    public MessageCenterAdapter(Context context, List<MessageCenterModel> list) {
        super(context, list);
        // Indexed by getWeeks() minus 1 (Calendar.DAY_OF_WEEK, Sunday = 1).
        weeks = context.getResources().getStringArray(R.array.common_full_week_days);
    }

    /**
     * Rebuilds the child views on every bind so recycled rows do not keep old messages.
     */
    private void addItems(LinearLayout llItems, List<MessageCenter> list) {
        llItems.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            MessageCenter message = list.get(i);
            // Inflated with attachToRoot false and added below, so the layout params come from
            // llItems.
            Type5ItemMessageCenterChildBinding child = Type5ItemMessageCenterChildBinding.inflate(inflate, llItems, false);
            // A message without createTime shows an empty time instead of failing.
            child.tvTime.setText(message.getCreateTime() == null ? "" : MyTools.getHoursForDate(message.getCreateTime()));
            if (StringUtils.isEmpty(message.getName())) {
                child.tvText.setText(message.getContent());
            } else {
                // Example: name "Front door" and content "opened" show as "Front door : opened".
                child.tvText.setText(message.getName() + " : " + message.getContent());
            }
            // The divider line is left out under the day's last message.
            child.lBottom.setVisibility(i == list.size() - 1 ? View.GONE : View.VISIBLE);
            // Children are added in list order, so the day's messages appear in the order MyTools
            // grouped them.
            llItems.addView(child.getRoot());
        }
    }

    @Override
    protected MessageCenterLockItemBinding setViewBinding() {
        return MessageCenterLockItemBinding.inflate(inflate);
    }

    @Override
    protected void bindingView(int position, MessageCenterModel item, MessageCenterLockItemBinding bind) {
        bind.tvTime.setText(item.getDayForYears());
        // getWeeks() must be at least 1 and no more than the array length. Any other value makes
        // the array access throw.
        bind.tvWeeks.setText(weeks[item.getWeeks() - 1]);
        addItems(bind.llItems, item.getItemList());
    }
}
