/*
 * Shows one feedback entry and its reply, fetched by the id passed in the launching intent.
 * initView loads the current user's avatar, then asks HttpApi.queryFeedback for the entry and
 * fills the times, the reply or a placeholder, the description and an image grid from the
 * response. The imageUrls field is shared between the response callback, which replaces it, and
 * the grid click listener, which reads it. Tapping a grid image opens ViewPagerActivity with every
 * URL and the tapped index.
 */
package com.sylelix.hoursekeeper.business.mine.feedback.feedback.fragment.details;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.FeedbackDetailsResponseActivityBinding;
import com.sylelix.hoursekeeper.business.mine.feedback.help.adapter.ImageGridAdapter;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.protocol.bean.Feedback;

import java.util.ArrayList;
import java.util.List;

public class FeedbackResponseDetailsActivity extends BaseAntsGPActivity<FeedbackDetailsResponseActivityBinding> {

    private ImageGridAdapter imageAdapter;

    private List<String> imageUrls;

    private String feedbackId;

    @Override
    protected void initView() {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.user_a);
        // The error option shows the bundled image in the avatar view when Glide cannot load the
        // user's icon.
        Glide.with(getApplicationContext()).load(AntsApplication.getInstance().getUserInfo().getIcon()).apply(options).into(mDataBinding.civHeader);

        // Starts as an empty list so the click listener never reads null, even before the response
        // arrives and replaces it.
        imageUrls = new ArrayList<>();

        int numColumns = mDataBinding.feedbackPicGrid.getHorizontalSpacing();
        // FeedbackListFragment puts the id under the same "fId" key.
        feedbackId = getIntent().getStringExtra("fId");
        HttpApi.queryFeedback(feedbackId, new ResultCallback<Feedback>() {
            @Override
            public void onSuccess(Feedback data, int statusCode, String message) {
                String createTime = DateUtil.formatDefault(data.getCreateTime());
                // A null reply time becomes an empty string, but it is only shown when a reply
                // exists.
                String replyTime = data.getReplyTime() != null ? DateUtil.formatDefault(data.getReplyTime()) : "";

                mDataBinding.mineFeedbackCreatetime.setText(createTime);
                // With no reply, the second time field repeats the creation time beside the
                // placeholder text; otherwise it shows the reply time.
                if (StringUtils.isEmpty(data.getReply())) {
                    mDataBinding.feedbackReply.setText(R.string.feedback_problems_replay_null);
                    mDataBinding.mineFeedbackFeedbacktime.setText(createTime);
                } else {
                    mDataBinding.feedbackReply.setText(data.getReply());
                    mDataBinding.mineFeedbackFeedbacktime.setText(replyTime);
                }
                mDataBinding.feedbackProDescribe.setText(data.getContent());

                // Replaces the field, so the click listener below indexes the same list the grid
                // adapter displays.
                imageUrls = data.getImageUrlList();

                imageAdapter = new ImageGridAdapter(getApplicationContext(), imageUrls);

                // An empty image list hides the grid entirely instead of leaving a blank area.
                if (imageUrls.size() == 0)
                    mDataBinding.feedbackPicGrid.setVisibility(View.GONE);
                else
                    mDataBinding.feedbackPicGrid.setVisibility(View.VISIBLE);
                mDataBinding.feedbackPicGrid.setAdapter(imageAdapter);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtils.show(mActivity, message);
            }
        });


        // 设置OnItemClickListener
        mDataBinding.feedbackPicGrid.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(FeedbackResponseDetailsActivity.this, ViewPagerActivity.class);
            // Copied into a String[] because ViewPagerActivity reads the URLs with
            // getStringArrayExtra. For example, with 3 URLs and position 1 tapped, "tag" is 1 and
            // the viewer opens on the second image showing "2/3".
            String[] arr = new String[imageUrls.size()];
            for (int i = 0; i < imageUrls.size(); i++)
                arr[i] = imageUrls.get(i);
            intent.putExtra("tag", position);
            intent.putExtra("imageList", arr);
            startActivity(intent);
        });

        mDataBinding.titleBar.setBackClickListener(view -> finish());

    }

    @Override
    protected FeedbackDetailsResponseActivityBinding setViewBinding() {
        return FeedbackDetailsResponseActivityBinding.inflate(getLayoutInflater());
    }
}
