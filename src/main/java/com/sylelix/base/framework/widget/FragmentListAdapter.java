/*
 * Serves a caller-supplied list of fragments as ViewPager pages, one fragment per position,
 * through FragmentStatePagerAdapter.
 */
package com.sylelix.base.framework.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 以fragment列表作为页面的适配器
 *
 */
public class FragmentListAdapter extends FragmentStatePagerAdapter {


    private List<? extends Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, 1);
        // Keeps the caller's list itself, so edits to it appear once notifyDataSetChanged is
        // called.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list or a position past the end gives null instead of throwing.
        if ((fragments != null) && (fragments.size() > position)) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Unlike getItem(int), this does not check for null, so a null list throws here.
        return fragments.size();
    }

    /**
     * Returning POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

}
