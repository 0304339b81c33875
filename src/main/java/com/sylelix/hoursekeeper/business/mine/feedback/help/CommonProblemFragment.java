/*
 * Lists common problems and filters them by a search box. The first load runs with an empty query
 * and a loading dialog. Each edit reschedules a search that runs 700 ms after typing stops,
 * without the dialog. The problems list is the same instance the adapter was given, so each
 * response clears and refills it in place. Tapping a row opens WebViewActivity with the Chinese or
 * English link, chosen by the app language.
 */
package com.sylelix.hoursekeeper.business.mine.feedback.help;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.base.ui.BaseDataBindingFragment;
import com.sylelix.hoursekeeper.binding.FeedbackCommonProblemFragmentBinding;
import com.sylelix.hoursekeeper.business.mine.feedback.help.adapter.CommonProblemAdapter;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.CommonProblem;
import com.sylelix.hoursekeeper.type5.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CommonProblemFragment extends BaseDataBindingFragment<FeedbackCommonProblemFragmentBinding> {

    private List<CommonProblem> problems;
    private CommonProblemAdapter adapter;

    // Runs the search only after typing has paused
    private final Handler handler = new Handler();
    /**
     * Reads the search text when it runs rather than when a key is pressed, so it always searches
     * the latest input.
     */
    private final Runnable searchRunnable = () -> {
        loadProblems(mDataBinding.searchView.getText().toString(), false);
    };

    private LoadingDialog progressDialog;

    @Override
    protected void initData() {
        problems = new ArrayList<>();
        // The adapter holds this list, and loadProblems mutates it instead of reassigning it, so
        // notifyDataSetChanged is enough to redraw.
        adapter = new CommonProblemAdapter(getContext(), problems);
        mDataBinding.feedbackCommonProblemList.setAdapter(adapter);

        loadProblems("", true);
    }

    @Override
    protected void initListener() {
        mDataBinding.feedbackCommonProblemList.setOnItemClickListener((parent, view, position, id) -> {

            CommonProblem currProblem = problems.get(position);
            // The language "zh" selects getLink and any other language selects getEnLink, matching
            // how CommonProblemAdapter picks the row title.
            String url = GlobalApplication.getInstance().getLanguage().equals
                    ("zh") ? currProblem.getLink() : currProblem.getEnLink();
            Intent i_h_5_in = new Intent(getActivity(), WebViewActivity.class);
            i_h_5_in.putExtra("KEY_URL", url);
            startActivity(i_h_5_in);
        });

        mDataBinding.searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling the pending search before posting restarts the delay. Typing "a" then
                // "b" within 700 ms yields a single search for "ab", 700 ms after the "b".
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 700);
            }
        });
    }

    @Override
    protected void initView() {
        progressDialog = new LoadingDialog(getActivity());
    }

    @Override
    protected FeedbackCommonProblemFragmentBinding setViewBinding() {
        return FeedbackCommonProblemFragmentBinding.inflate(getLayoutInflater());
    }

    /**
     * isProgress gates both the dialog shown in onStart and its cancel in onAfter, so only the
     * initial load shows it.
     */
    public void loadProblems(String str, boolean isProgress) {
        HttpApi.queryCommonProblems(str, new ResultCallback<List<CommonProblem>>() {
            @Override
            public void onSuccess(List<CommonProblem> data, int statusCode, String message) {
                // The result replaces the previous list rather than adding to it, so each query's
                // rows stand alone.
                problems.clear();
                problems.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter(int statusCode) {
                if (isProgress)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtils.show(getActivity(), message);
            }

            @Override
            public void onStart(Request request, int mark) {
                if(isProgress){
                    progressDialog.show();
                }

            }
        });
    }
}
