/*
 * Shows a message passed in the launching intent, then asks the message service for its detail by
 * id, or by lmid when id is absent, with the result going to a callback that holds this activity.
 */
package com.sylelix.hoursekeeper.business.mine.message.list.detail;

import com.sylelix.base.common.util.DateUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.databinding.MessageDetailBinding;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.net.api.ApiManager;
import com.sylelix.hoursekeeper.library.protocol.bean.MessageCenter;

/**
 * 消息中心 详情页面
 */

public class MessageDetailActivity extends BaseAntsGPActivity<MessageDetailBinding> {

    public static final String messageKey = "key_message";

    private MessageCenter message;

    @Override
    protected void initView() {
        message = (MessageCenter) getIntent().getSerializableExtra(messageKey);
        // Without this early return the field reads below would throw on a missing extra.
        if (message == null) {
            ToastUtils.show(R.string.common_oper_failed);
            finish();
            return;
        }

        // 渲染
        mDataBinding.contentView.setText(message.getContent());
        mDataBinding.nameView.setText(message.getName());
        mDataBinding.timeView.setText(DateUtil.formatDate(message.getCreateTime()));

        // load message detail, by id if present, otherwise by lmid
        if (null != message.getId()) {
            loadMessageDetail(message.getId());
        } else if (null != message.getLmid()) {
            loadMessageDetail(message.getLmid());
        }
    }

    private void loadMessageDetail(String mid) {
        ApiManager.messageService.getMessageDetail(mid, new MessageDetailCallback(this));
    }

    @Override
    protected int getContentLayout() {
        return R.layout.message_detail_activity;
    }
}
