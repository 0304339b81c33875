/*
 * Hosts two tabs, common problems and the user's own feedback list, in one container, plus a
 * button that opens FeedBackDetailActivity. Tabs are switched by hiding the current fragment and
 * adding or showing the other, tagged with its class name. The class name of the visible fragment
 * is saved with the instance state. onCreate uses it and the fragment tags to reattach restored
 * fragments instead of creating duplicates.
 */
package com.sylelix.hoursekeeper.business.mine.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.FeedbackActivityBinding;
import com.sylelix.hoursekeeper.business.mine.feedback.help.CommonProblemFragment;
import com.sylelix.hoursekeeper.business.mine.feedback.help.FeedbackListFragment;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;

public class FeedbackActivity extends BaseAntsGPActivity<FeedbackActivityBinding> {
    /**
     * 请求码
     */
    public static int REQUEST_CODE_DETAIL = 123;
    private static final String FRAGMENT_STATE_KEY = "STATE_FRAGMENT_SHOW";
    private CommonProblemFragment problemFragment;
    private FeedbackListFragment mineFeedbackFragment;
    private FragmentManager fragmentManager;
    /**
     * Starts as a placeholder that is never added, so the first switchFragment call has something
     * to hide.
     */
    private Fragment currentFragment = new Fragment();

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        mDataBinding.feedback.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(FeedbackActivity.this,
                    com.sylelix.hoursekeeper.business.mine.feedback.FeedBackDetailActivity.class);
            // Opens the detail form for a result under REQUEST_CODE_DETAIL.
            startActivityForResult(intent, REQUEST_CODE_DETAIL);

        }
    });

        mDataBinding.radiogroupRadioTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only the proble_comm and mine_feedback buttons change the visible tab; any other id
            // is ignored.
            switch (checkedId) {
                case R.id.proble_comm:
                    switchFragment(problemFragment);
                    break;
                case R.id.mine_feedback:
                    switchFragment(mineFeedbackFragment);
                    break;
                default:
                    break;
            }
        }
    });

        mDataBinding.titleBar.setBackClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Class name of the fragment that was visible at save time; restored fragments are
            // found by the class-name tags that switchFragment gave them.
            String str = savedInstanceState.getString(FRAGMENT_STATE_KEY);
            problemFragment = (CommonProblemFragment) fragmentManager.findFragmentByTag(CommonProblemFragment.class.getName());
            mineFeedbackFragment = (FeedbackListFragment) fragmentManager.findFragmentByTag(FeedbackListFragment.class.getName());
            // The list tab was never opened: only the problem tab was added, and it is current.
            if (problemFragment != null && mineFeedbackFragment == null) {
                mineFeedbackFragment = new FeedbackListFragment();
                currentFragment = problemFragment;
                return;
            }
            // If the problem tab is missing as well, fresh fragments are made and the problem tab
            // is shown as on first launch.
            if (problemFragment == null || mineFeedbackFragment == null) {
                problemFragment = new CommonProblemFragment();
                mineFeedbackFragment = new FeedbackListFragment();
                switchFragment(problemFragment);
                return;
            }
            // Both fragments were restored, so the one named in the saved state is shown and the
            // other hidden; the problem tab is the default when no name was saved.
            if (TextUtils.isEmpty(str)) {
                fragmentManager.beginTransaction().show(problemFragment).hide(mineFeedbackFragment).commit();
                currentFragment = problemFragment;
            } else if (str.equals(problemFragment.getClass().getName())) {
                fragmentManager.beginTransaction().show(problemFragment).hide(mineFeedbackFragment).commit();
                currentFragment = problemFragment;
            } else if (str.equals(mineFeedbackFragment.getClass().getName())) {
                fragmentManager.beginTransaction().show(mineFeedbackFragment).hide(problemFragment).commit();
                currentFragment = mineFeedbackFragment;
            }
        } else {
            problemFragment = new CommonProblemFragment();
            mineFeedbackFragment = new FeedbackListFragment();
            switchFragment(problemFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the class name of the visible fragment for onCreate to compare against the
        // restored fragments.
        outState.putString(FRAGMENT_STATE_KEY, currentFragment.getClass().getName());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected FeedbackActivityBinding setViewBinding() {
        return FeedbackActivityBinding.inflate(getLayoutInflater());
    }

    private void switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each fragment is added only once, tagged with its class name, and later only shown or
        // hidden, so its state survives tab switches.
        if (!fragment.isAdded()) { // 先判断是否被add过
            fragmentTransaction.hide(currentFragment).add(R.id.fragment_frame, fragment, fragment.getClass().getName()); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            fragmentTransaction.hide(currentFragment).show(fragment); // 隐藏当前的fragment，显示下一个
        }
        currentFragment = fragment;
        fragmentTransaction.commit();
    }
}
