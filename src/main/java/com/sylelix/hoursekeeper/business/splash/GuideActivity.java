/*
 * Shows a three-page introduction in a ViewPager and, on skip, opens the main screen for a
 * logged-in user or the login screen otherwise. initData fills the fragment list before building
 * the adapter, and initListener attaches page-change and touch listeners that are each given this
 * activity.
 */
package com.sylelix.hoursekeeper.business.splash;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.databinding.GuideBinding;
import com.sylelix.hoursekeeper.business.account.login.LoginActivity;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.splash.adapter.GuidePagerAdapter;
import com.sylelix.hoursekeeper.business.splash.fragment.GuideFirstFragment;
import com.sylelix.hoursekeeper.business.splash.fragment.GuideSecondFragment;
import com.sylelix.hoursekeeper.business.splash.fragment.GuideThirdFragment;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍页Activity
 */

public class GuideActivity extends BaseAntsActivity<GuideBinding> {
    // the adapter of viewPager
    private GuidePagerAdapter pagerAdapter;
    List<Fragment> fragments;

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        initPages();
        // Built after initPages so the adapter gets all three fragments.
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), fragments);
        mDataBinding.viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListener() {
        mDataBinding.viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        mDataBinding.viewPager.setOnTouchListener(new GuideTouchListener(this));
    }


    float startX, startY, lastX, lastY;
    int currentPage;


    LinearLayout.LayoutParams indicatorParams;

    @Override
    protected void initView() {
        indicatorParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 10 on each side, so adjacent indicators sit 20 apart.
        indicatorParams.leftMargin = 10;
        indicatorParams.rightMargin = 10;
    }


    @Override
    protected void setBar() {
        ImmersionBar.with(this).init();
    }

    /**
     * skip
     */
    public void onSkip(View view) {
        goToHomeOrLogin();
    }

    final void goToHomeOrLogin() {
        // Login state is read from the application instance at the moment of the click.
        if (AntsApplication.getInstance().isLoggedIn()) {
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
        } else {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public boolean isNeedLogin() {
        // Returns false to the base class's isNeedLogin hook; goToHomeOrLogin handles signed-out
        // users itself.
        return false;
    }

    /**
     * Add order is page order; adding or removing a fragment here changes the page count the
     * adapter sees.
     */
    public void initPages() {
        fragments.add(new GuideFirstFragment());
        fragments.add(new GuideSecondFragment());
        fragments.add(new GuideThirdFragment());
    }

    @Override
    protected int getContentLayout() {
        return R.layout.guide_activity;
    }

}
