/*
 * Binds each CommonProblem to a one-text row. When the app language is "zh" it shows getTitle, and
 * for any other language it shows getName.
 */
package com.sylelix.hoursekeeper.business.mine.feedback.help.adapter;

import android.content.Context;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.binding.FeedbackCommonProblemItemBinding;
import com.sylelix.hoursekeeper.library.protocol.bean.CommonProblem;

import java.util.List;

public class CommonProblemAdapter extends BindingListAdapter<CommonProblem, FeedbackCommonProblemItemBinding> {


    public CommonProblemAdapter(Context context, List<CommonProblem> data) {
        super(context, data);
    }

    @Override
    protected void bindingView(int position, CommonProblem commonProblem, FeedbackCommonProblemItemBinding binding) {
        if (GlobalApplication.getInstance().getLanguage().equals("zh")) {
            binding.feedbackListItem.setText(commonProblem.getTitle());
        } else {
            binding.feedbackListItem.setText(commonProblem.getName());
        }

    }

    @Override
    protected FeedbackCommonProblemItemBinding setViewBinding() {
        return FeedbackCommonProblemItemBinding.inflate(inflate);
    }
}
