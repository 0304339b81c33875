/*
 * Displays the user's messages as a paged list with pull-to-refresh. messages holds the raw
 * MessageCenter items gathered across pages. records holds what MyTools.getMessageDateArray builds
 * from them, and that is what the adapter shows. Every load goes through loadMessages: type 0 for
 * the first load, 1 for a pull on either refreshLayout or the empty-state llNoMessage view, and 2
 * for load-more. The callback rebuilds records, switches between the list and the empty view, and
 * onAfter stops the refresh indicators.
 */
package com.sylelix.hoursekeeper.business.mine.message;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.binding.MessageCenterActivityBinding;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.protocol.bean.MessageCenter;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.type5.main.lock.record.MessageCenterModel;
import com.sylelix.hoursekeeper.type5.utils.MyTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:信息
 */
public class MessageCenterActivity extends BaseAntsGPActivity<MessageCenterActivityBinding> {
    private MessageCenterAdapter adapter;
    private List<MessageCenter> messages;
    /**
     * These are rebuilt from the whole messages list on every update and are never appended page
     * by page.
     */
    private List<MessageCenterModel> records;

    @Override
    protected MessageCenterActivityBinding setViewBinding() {
        return MessageCenterActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        loadMessages(0);
    }

    @Override
    protected void initListener() {
        mDataBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        mDataBinding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        mDataBinding.titleBar.setBackClickListener(this::onBackClick);
    }

    @Override
    protected void initView() {
        messages = new ArrayList<>();
        records = new ArrayList<>();
        // The adapter is bound to records, not messages, so any change to messages must be
        // followed by rebuilding records.
        adapter = new MessageCenterAdapter(this, records);

        mDataBinding.listView.setDividerHeight(0);
        mDataBinding.listView.setAdapter(adapter);


        // The empty-state view supports only pull-to-refresh. It has no load-more, because there
        // is nothing to page after.
        mDataBinding.llNoMessage.setEnableLoadMore(false);
        mDataBinding.llNoMessage.setOnRefreshListener(this::onRefreshList);
    }


    private void onRefresh(RefreshLayout refreshLayout) {
        loadMessages(1);
    }


    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMessages(2);
    }


    private void onBackClick(View v) {
        finish();
    }

    private void onRefreshList(RefreshLayout refreshLayout) {
        loadMessages(1);
    }

    // type 2 loads the next page; any other type reloads from the first page
    private void loadMessages(final int type) {
        // Example: after the first load pageNum is 0. Load-more moves it to 1 and then 2, and any
        // refresh sets it back to 0.
        if (type == 2) {
            pageNum++;
        } else {
            pageNum = 0;
        }
        // pageNum is advanced before the request and is rolled back when a load-more fails, but
        // not on an empty page.
        HttpApi.MessageApi.queryMessages(AntsApplication.getUserInfo().getId(), pageNum, pageSize, new ResultCallback<List<MessageCenter>>() {
            @Override
            public void onSuccess(List<MessageCenter> list, int code, String message) {
                // An empty page changes nothing when no messages are held. With messages already
                // held, a load-more keeps them and only turns paging off, while a refresh clears
                // them.
                if (list == null || list.isEmpty()) {
                    if (!messages.isEmpty()) {
                        if (type != 2) {
                            messages.clear();
                        }
                        // An empty page means there are no further pages, so load-more is switched
                        // off until a non-empty page arrives.
                        mDataBinding.refreshLayout.setEnableLoadMore(false);

                        records.clear();
                        if (!messages.isEmpty()) {
                            records.addAll(MyTools.getMessageDateArray(messages));
                        }
                    }
                } else {
                    // A non-empty page turns load-more back on, even after an earlier empty page
                    // switched it off.
                    mDataBinding.refreshLayout.setEnableLoadMore(true);
                    // A refresh replaces the held messages. A load-more appends the new page to
                    // them.
                    if (type != 2) {
                        messages.clear();
                    }
                    messages.addAll(list);
                    records.clear();
                    records.addAll(MyTools.getMessageDateArray(messages));
                }
                // Which view is shown depends on messages after the update, so a refresh that
                // clears everything switches to llNoMessage.
                if (!messages.isEmpty()) {
                    mDataBinding.refreshLayout.setVisibility(View.VISIBLE);
                    mDataBinding.llNoMessage.setVisibility(View.GONE);
                } else {
                    mDataBinding.llNoMessage.setVisibility(View.VISIBLE);
                    mDataBinding.refreshLayout.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                new AlertDialog2(MessageCenterActivity.this)
                        .setCancelable2(true)
                        .setMessage(message).show();
                // A failed refresh turns paging off. A failed load-more steps pageNum back, for
                // example from 2 to 1, so the next attempt asks for the same page again.
                if (type != 2) {
                    mDataBinding.refreshLayout.setEnableLoadMore(false);
                } else {
                    pageNum--;
                }
            }

            @Override
            public void onAfter(int code) {
                // All three indicators are ended without checking type, so whichever gesture
                // started this load stops spinning.
                mDataBinding.refreshLayout.finishRefresh();
                mDataBinding.refreshLayout.finishLoadMore();
                mDataBinding.llNoMessage.finishRefresh();
            }
        });
    }
}
