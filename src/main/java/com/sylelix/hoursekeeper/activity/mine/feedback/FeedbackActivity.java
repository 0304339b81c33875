/*
 * Hosts two tabs in one frame, the problem/comment list and the user's own feedback, switched by a
 * radio group. An add button opens FeedBackDetailActivity for a result. currentFragment tracks the
 * visible tab, and its class name is saved with the instance state. After recreation that name
 * decides which restored fragment to show. On a fresh start, or when either restored fragment
 * lookup returns null, new instances are made and the problem/comment tab is shown first.
 */
package com.sylelix.hoursekeeper.activity.mine.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.mine.feedback.feedback.fragment.MineFeedbackFragment;
import com.sylelix.hoursekeeper.activity.mine.feedback.feedback.fragment.ProblemCommentFragment;

import databinding.FeedbackActivityBinding;

public class FeedbackActivity extends BaseAntsGPActivity<FeedbackActivityBinding> {

    /**
     * Request code passed when starting FeedBackDetailActivity.
     */
    public static int REQUEST_CODE_FEEDBACK_DETAIL = 123;
    private FragmentManager fragmentManager;
    /**
     * Starts as a plain Fragment rather than null, so the first switchFragment call has a non-null
     * current fragment.
     */
    private Fragment currentFragment = new Fragment();
    private ProblemCommentFragment problemCommentFragment;
    private MineFeedbackFragment mineFeedbackFragment;
    /**
     * Bundle key under which the visible fragment's class name is saved.
     */
    private final static String FRAGMENT_STATE_KEY = "STATE_FRAGMENT_SHOW";

    // Hides the current fragment and shows the target, adding it first if needed
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fragmentManager.r();
        if (!targetFragment.p0()) {
            transaction.u(currentFragment).b(R.id.fragment_frame, targetFragment);
        } else {
            transaction.u(currentFragment).P(targetFragment);
        }
        // Updated before commit, so onSaveInstanceState records the tab most recently requested.
        currentFragment = targetFragment;
        transaction.m();
    }
    @Override
    protected void initListeners() {
        binding.addFeedbackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, FeedBackDetailActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FEEDBACK_DETAIL);
            }
        });
        binding.tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // mine_feedback selects the user's feedback tab and proble_comm selects the
                // problem/comment tab; any other id is ignored.
                if (checkedId == R.id.mine_feedback) {
                    switchFragment(mineFeedbackFragment);
                } else if (checkedId == R.id.proble_comm) {
                    switchFragment(problemCommentFragment);
                }
            }
        });
        binding.titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate, not initData, decides which fragment instances to use, because that depends on
        // savedInstanceState.
        fragmentManager = m0();
        if (savedInstanceState != null) {
            // Class name written by onSaveInstanceState; if it is null or empty, the
            // problem/comment tab is shown.
            String showStateS = savedInstanceState.getString(FRAGMENT_STATE_KEY);
            problemCommentFragment = (ProblemCommentFragment) fragmentManager.q0(ProblemCommentFragment.class.getName());
            mineFeedbackFragment = (MineFeedbackFragment) fragmentManager.q0(MineFeedbackFragment.class.getName());
            // If either lookup returns null, both fragments are replaced with new instances, so
            // the pair stays consistent.
            if (problemCommentFragment == null || mineFeedbackFragment == null) {
                problemCommentFragment = new ProblemCommentFragment();
                mineFeedbackFragment = new MineFeedbackFragment();
                switchFragment(problemCommentFragment);
            } else if (TextUtils.isEmpty(showStateS)) {
                fragmentManager.r()
                        .P(problemCommentFragment)
                        .u(mineFeedbackFragment)
                        .m();
                currentFragment = problemCommentFragment;
            } else if (showStateS.equals(problemCommentFragment.getClass().getName())) {
                fragmentManager.r()
                        .P(problemCommentFragment)
                        .u(mineFeedbackFragment)
                        .m();
                currentFragment = problemCommentFragment;
            } else if (showStateS.equals(mineFeedbackFragment.getClass().getName())) {
                fragmentManager.r()
                        .P(mineFeedbackFragment)
                        .u(problemCommentFragment)
                        .m();
                currentFragment = mineFeedbackFragment;
            }
        } else {
            problemCommentFragment = new ProblemCommentFragment();
            mineFeedbackFragment = new MineFeedbackFragment();
            switchFragment(problemCommentFragment);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves a class name rather than an index; onCreate matches it against each restored
        // fragment's class.
        outState.putString(FRAGMENT_STATE_KEY, currentFragment.getClass().getName());
    }

    @Override
    protected FeedbackActivityBinding createBinding() {
        return FeedbackActivityBinding.inflate(getLayoutInflater());
    }
}
