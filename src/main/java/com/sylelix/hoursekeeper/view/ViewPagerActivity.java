/*
 * A full-screen image viewer. The caller passes an array of URLs as "imageList" and a start index
 * as "tag". Each page is a zoomable PhotoView filled by Glide, and a "current/total" label is
 * updated as pages change. The close button finishes the activity.
 */
package com.sylelix.hoursekeeper.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseDataBindingActivity;

import databinding.ViewPagerBinding;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

public class ViewPagerActivity extends BaseDataBindingActivity<ViewPagerBinding> implements ViewPager.OnPageChangeListener {

    private String[] imageUrls;
    private int initialIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // This must be present, since its length sets the page count and the indicator total.
        imageUrls = intent.getStringArrayExtra("imageList");
        initialIndex = intent.getIntExtra("tag", 0);
        HackyViewPager pager = (HackyViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new PhotoPagerAdapter());
        // The indicator is 1-based: index 0 of 5 images shows "1/5".
        binding.pageIndicator.setText((initialIndex + 1) + "/" + imageUrls.length);
        pager.setOnPageChangeListener(this);
        // Set after the adapter is attached, so the pager can move straight to the requested page.
        binding.viewPager.setCurrentItem(initialIndex);
        binding.closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    protected ViewPagerBinding createBinding() {
        return ViewPagerBinding.inflate(getLayoutInflater());
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        binding.pageIndicator.setText((position + 1) + "/" + imageUrls.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        /**
         * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
         * reusing them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page is a new PhotoView that is also returned as the key object, which matches
         * isViewFromObject and destroyItem. Glide ties the load to this activity's lifecycle.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView img = new PhotoView(container.getContext());
            Glide.with(ViewPagerActivity.this).load(imageUrls[position]).into(img);
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return img;
        }
    }

}
