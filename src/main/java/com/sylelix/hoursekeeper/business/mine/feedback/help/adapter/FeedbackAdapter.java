/*
 * Binds each Feedback to the same single-text row layout that common problems use. The row shows
 * only the feedback's content text.
 */
package com.sylelix.hoursekeeper.business.mine.feedback.help.adapter;

import android.content.Context;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.binding.FeedbackCommonProblemItemBinding;
import com.sylelix.hoursekeeper.library.protocol.bean.Feedback;

import java.util.List;

public class FeedbackAdapter extends BindingListAdapter<Feedback, FeedbackCommonProblemItemBinding> {

    public FeedbackAdapter(Context context, List<Feedback> data) {
        super(context, data);
    }

    @Override
    protected void bindingView(int position, Feedback commonProblem, FeedbackCommonProblemItemBinding binding) {
        binding.feedbackListItem.setText(commonProblem.getContent());
    }

    @Override
    protected FeedbackCommonProblemItemBinding setViewBinding() {
        return FeedbackCommonProblemItemBinding.inflate(inflate);
    }
}
