/*
 * Grid adapter that shows one square, centre-cropped image per URL string, loaded with Glide. It
 * keeps the caller's list by reference, so getCount follows changes made to that list. Cells are
 * reused through convertView.
 */
package com.sylelix.hoursekeeper.business.mine.feedback.help.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylelix.hoursekeeper.business.mine.feedback.FeedBackDetailActivity;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> imageUrls;

    public ImageGridAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Size and scale type are set only on a newly created view; a recycled view already has
        // them and just gets a new image.
        if (convertView == null) {
            imageView = new ImageView(context);
            // Each side is a fifth of the value getScreenWidth returns. For example, 1080 gives a
            // 216 by 216 cell.
            imageView.setLayoutParams(new AbsListView.LayoutParams(FeedBackDetailActivity.getScreenWidth(context) / 5, FeedBackDetailActivity.getScreenWidth(context) / 5)); // 设置每个imageView的宽高
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 设置imageView的缩放方式
        } else {
            imageView = (ImageView) convertView;
        }

        // 使用Glide加载图像
        Glide.with(context)
                .load(imageUrls.get(position))
                .into(imageView);
        return imageView;
    }
}
