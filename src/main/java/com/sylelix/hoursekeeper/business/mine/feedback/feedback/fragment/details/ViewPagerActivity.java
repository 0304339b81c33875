/*
 * Full-screen, swipeable viewer for a list of image URLs. It reads the URL array from the
 * "imageList" extra and the starting index from "tag". ImagePagerAdapter builds one zoomable
 * PhotoView per URL, loaded with Glide. Each page selection rewrites a 1-based "current/total"
 * counter.
 */
package com.sylelix.hoursekeeper.business.mine.feedback.feedback.fragment.details;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sylelix.base.ui.BaseDataBindingActivity;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.ViewPagerActivityBinding2;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

public class ViewPagerActivity extends BaseDataBindingActivity<ViewPagerActivityBinding2> implements ViewPager.OnPageChangeListener {

    private String[] imageUrls;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The "imageList" extra must be present: imageUrls.length is read right below and in every
        // page callback.
        imageUrls = intent.getStringArrayExtra("imageList");
        // A missing "tag" extra starts at the first image.
        initialPosition = intent.getIntExtra("tag", 0);

        @SuppressLint({"MissingInflatedId", "LocalSuppress"})
        ViewPager viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        ImagePagerAdapter adapterView = new ImagePagerAdapter();
        viewPager.setAdapter(adapterView);
        // The counter is 1-based: start index 0 with 4 images shows "1/4".
        mDataBinding.numRemain.setText((initialPosition + 1) + "/" + imageUrls.length);

        // Registered before the jump to the start page, so every later page change keeps the
        // counter in step.
        viewPager.setOnPageChangeListener(this);
        mDataBinding.viewPager.setCurrentItem(initialPosition);
        mDataBinding.back.setOnClickListener(view -> finish());
        mDataBinding.back.setOnClickListener(view -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is 0-based, so the third page of 5 shows "3/5".
        mDataBinding.numRemain.setText((position + 1) + "/" + imageUrls.length);

    }

    @Override
    protected ViewPagerActivityBinding2 setViewBinding() {
        return ViewPagerActivityBinding2.inflate(getLayoutInflater());
    }

    /**
     * Reads the outer imageUrls array directly, giving one page per URL.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the PhotoView that instantiateItem added, since that view is the object
            // handed back as the page key.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Glide is tied to this activity, so loads stop when the activity is destroyed.
            Glide.with(ViewPagerActivity.this).load(imageUrls[position]).into(photoView);

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every existing page as gone and rebuild it
            // whenever the adapter's data is reported changed.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


    /**
     * Start index taken from the "tag" extra; it sets both the first counter text and the initial
     * page.
     */
    private int initialPosition;




}
