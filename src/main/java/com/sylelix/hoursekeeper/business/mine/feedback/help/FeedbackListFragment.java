/*
 * Shows the user's submitted feedback as a paged list with pull-to-refresh and load-more, in pages
 * of 50. loadFeedbacks(1) resets to page 0 and replaces the list; loadFeedbacks(2) advances the
 * page and appends. onResume reloads the first page each time the fragment returns. Tapping a row
 * opens FeedbackResponseDetailsActivity with that entry's id under "fId".
 */
package com.sylelix.hoursekeeper.business.mine.feedback.help;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.base.ui.BaseDataBindingFragment;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.FeedbackMineFragmentBinding;
import com.sylelix.hoursekeeper.business.mine.feedback.help.adapter.FeedbackAdapter;
import com.sylelix.hoursekeeper.business.mine.feedback.feedback.fragment.details.FeedbackResponseDetailsActivity;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.protocol.bean.Feedback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListFragment extends BaseDataBindingFragment<FeedbackMineFragmentBinding> {

    private List<Feedback> feedbacks;
    private FeedbackAdapter adapter;
    /**
     * Zero-based index of the most recently requested page; a failed load-more rolls it back.
     */
    private int pageIndex = 0;
    private static final int PAGE_SIZE = 50;

    @Override
    protected void initData() {
        mDataBinding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page; a pull-to-refresh (type 1) starts over from
                // page 0.
                loadFeedbacks(2);
            }
        });
        mDataBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               loadFeedbacks(1);
            }
        });
    }

    @Override
    protected void initView() {
        // The adapter keeps this list, so loadFeedbacks edits it in place and then notifies the
        // adapter.
        feedbacks = new ArrayList<>();
        adapter = new FeedbackAdapter(getContext(), feedbacks);
        mDataBinding.feedbackCommonMineList.setAdapter(adapter);
        mDataBinding.feedbackCommonMineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String feedbackId = feedbacks.get(position).getId();
                Intent intent = new Intent(getActivity(), FeedbackResponseDetailsActivity.class);
                intent.putExtra("fId", feedbackId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the details screen,
        // and it also resets paging to page 0.
        loadFeedbacks(1);
    }

    @Override
    protected FeedbackMineFragmentBinding setViewBinding() {
        return FeedbackMineFragmentBinding.inflate(getLayoutInflater());
    }


    /**
     * type 2 means the next page; any other value means the first page.
     */
    private void loadFeedbacks(int type) {
        // After a refresh requests page 0, two load-mores request pages 1 and 2.
        if(type == 2){
            pageIndex++;
        }else {
            pageIndex = 0;
        }
        HttpApi.queryFeedbackList(pageIndex, PAGE_SIZE, new ResultCallback<List<Feedback>>() {
            @Override
            public void onSuccess(List<Feedback> data, int statusCode, String message) {
                // Only an empty page turns load-more off. A short page, such as 12 entries, leaves
                // it on, and the next request returns empty and turns it off.
                if(data.isEmpty()){
                    mDataBinding.refreshLayout.setEnableLoadMore(false);
                }else {
                    mDataBinding.refreshLayout.setEnableLoadMore(true);
                }
                if(feedbacks == null){
                    feedbacks = new ArrayList<>();
                }
                // A refresh clears the old rows before adding; load-more keeps them and appends.
                if (type != 2) {
                    feedbacks.clear();
                }
                feedbacks.addAll(data);

                    // When the combined list is empty, the no-message view replaces the refresh
                    // layout.
                    if(feedbacks.size() == 0){
                        mDataBinding.llNoMessage.setVisibility(View.VISIBLE);
                        mDataBinding.refreshLayout.setVisibility(View.GONE);
                    }else {
                        mDataBinding.llNoMessage.setVisibility(View.GONE);
                        mDataBinding.refreshLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();

            }

            @Override
            public void onAfter(int statusCode) {
                // Both indicators are finished because either a refresh or a load-more may have
                // started this request.
                mDataBinding.refreshLayout.finishRefresh();
                mDataBinding.refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // A failed load-more undoes its increment, so the next load-more retries the same
                // page. For example, a failed request for page 3 returns the index to 2.
                if(type == 2){
                    pageIndex -- ;
                }
                else {
                    pageIndex = 0;
                }
                ToastUtils.show(getActivity(), R.string.feedback_problems_results_failure);
            }
        });
    }
}
