package com.sylelix.hoursekeeper.activity.mine.message;

import android.view.View;

import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.record.DeviceRecord;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.protocol.bean.MessageCenter;
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi;
import com.sylelix.hoursekeeper.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import databinding.MessageCenterBinding;

import refresh.RefreshLayout;

import callback.HttpCallback;

/**
 * Description:信息
 */
public class MessageCenterActivity extends BaseAntsGPActivity<MessageCenterBinding> {
    private MessageCenterAdapter adapter;
    private List<MessageCenter> messages;
    private List<DeviceRecord> records;

    @Override
    protected MessageCenterBinding createBinding() {
        return MessageCenterBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void afterInit() {
        loadMessages(0);
    }

    @Override
    protected void initListeners() {
        binding.classicsRefreshListView.setOnRefreshListener(this::onRefresh);
        binding.classicsRefreshListView.setOnLoadMoreListener(this::onLoadMore);
        binding.titleBar.setBackClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        messages = new ArrayList<>();
        records = new ArrayList<>();
        // The adapter shows the grouped records, not the raw messages; messages holds every page
        // fetched so far.
        adapter = new MessageCenterAdapter(this, records);

        binding.listView.setDividerHeight(0);
        binding.listView.setAdapter(adapter);


        // The placeholder only offers pull-to-refresh, which reloads from the first page.
        binding.llPlaceholder.setEnableLoadMore(false);
        binding.llPlaceholder.setOnRefreshListener(this::onRefreshList);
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
        if (type == 2) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        // pageIndex is advanced before the request and is not rolled back on failure or an empty
        // page, so a failed load-more makes the next one skip a page.
        AdminPasswordApi.messageApi.fetchMessages(AntsApplication.getUserInfo().getId(), pageIndex, pageSize, new HttpCallback<List<MessageCenter>>() {
            @Override
            public void onSuccess(List<MessageCenter> list, int code, String message) {
                // An empty page never clears or regroups anything while messages is empty, so the
                // placeholder below is shown on a first load that returns nothing.
                if (list == null || list.isEmpty()) {
                    if (!messages.isEmpty()) {
                        // A reload that returns nothing drops the old messages, while an empty
                        // next page keeps them and only turns off load-more.
                        if (type != 2) {
                            messages.clear();
                        }
                        binding.classicsRefreshListView.setEnableLoadMore(false);

                        records.clear();
                        // Records are always rebuilt from the whole messages list rather than
                        // appended, because grouping may merge a new page into the last group of
                        // the previous one.
                        records.addAll(MessageUtils.group(messages));
                    }
                } else {
                    binding.classicsRefreshListView.setEnableLoadMore(true);
                    if (type != 2) {
                        messages.clear();
                    }
                    messages.addAll(list);
                    records.clear();
                    records.addAll(MessageUtils.group(messages));
                }
                // Exactly one of the list and the placeholder is visible, chosen by whether any
                // message is held after this response.
                if (!messages.isEmpty()) {
                    binding.classicsRefreshListView.setVisibility(View.VISIBLE);
                    binding.llPlaceholder.setVisibility(View.GONE);
                } else {
                    binding.llPlaceholder.setVisibility(View.VISIBLE);
                    binding.classicsRefreshListView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                new AlertDialogBuilder(MessageCenterActivity.this)
                        .setCancelable(true)
                        .setMessage(message).show();
                // A failed reload disables paging, since there is no first page to continue from;
                // a failed load-more leaves it enabled for retry.
                if (type != 2) {
                    binding.classicsRefreshListView.setEnableLoadMore(false);
                }
            }

            @Override
            public void onComplete(int code) {
                // Both the list and the placeholder indicators are finished on every completion,
                // since either one may have started the request.
                binding.classicsRefreshListView.finishRefresh();
                binding.classicsRefreshListView.finishLoadMore();
                binding.llPlaceholder.finishRefresh();
            }
        });
    }
}
