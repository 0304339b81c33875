/*
 * Full-screen image gallery. The launching Intent supplies an array of image sources under
 * "imageList" and a zero-based starting index under "tag". Each image is shown as a zoomable
 * PhotoView page that Glide loads, and a "current/total" counter follows page changes. initView
 * reads the extras before attaching the adapter, because the adapter's getCount reads image.
 */
package com.sylelix.hoursekeeper.type5.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sylelix.base.ui.BaseDataBindingActivity;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.ViewPagerActivityBinding;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

public class ViewPagerActivity extends BaseDataBindingActivity<ViewPagerActivityBinding> implements ViewPager.OnPageChangeListener {

    private String[] image;
    private int tag;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The adapter and the counter both index this array, so the extra must be present.
        image = intent.getStringArrayExtra("imageList");
        // Defaults to 0, the first page. The index is zero-based, so the counter shows tag + 1.
        tag = intent.getIntExtra("tag", 0);

        HackyViewPager mViewPager = (HackyViewPager) findViewById(R.id.view_pager);

        mViewPager.setAdapter(new SamplePagerAdapter());
        // The counter is set here directly because setCurrentItem does not report a selection when
        // tag is already 0. With tag 2 and five images it shows "3/5".
        mDataBinding.numRemain.setText((tag + 1) + "/" + image.length);
        mViewPager.setOnPageChangeListener(this);
        mDataBinding.viewPager.setCurrentItem(tag);
        mDataBinding.back.setOnClickListener(view -> finish());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return image.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView added to the container at full size. Glide loads into
            // it, tied to this activity.
            PhotoView photoView = new PhotoView(container.getContext());
            Glide.with(ViewPagerActivity.this).load(image[position]).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
            // keeping existing views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the PhotoView returned by instantiateItem, which is why
            // isViewFromObject can compare by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the first of four images shows "1/4".
        mDataBinding.numRemain.setText((position + 1) + "/" + image.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected ViewPagerActivityBinding setViewBinding() {
        return ViewPagerActivityBinding.inflate(getLayoutInflater());
    }
}
