/*
 * Supplies rows for a list view from FileItem values, keeping its own list that the constructor
 * fills and replaceItems swaps wholesale. Each row shows its position in brackets and the item's
 * begin and end time as one text range. getView reuses recycled rows through a ViewHolder stored
 * in the view tag, so the two TextViews are looked up only when a row is first inflated.
 */
package com.sylelix.jjhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jjhome.network.dedup.FileItem;
import com.sylelix.jjhome.R;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
    /**
     * Owned list whose elements are copied in, so adding to or removing from the caller's list
     * later does not change what is shown.
     */
    private List<FileItem> items = new ArrayList<>();
    private Context context;

    public FileListAdapter(Context _context, List<FileItem> _items) {
        context = _context;
        items.clear();
        items.addAll(_items);
    }

    public void replaceItems(List<FileItem> _items) {
        items.clear();
        items.addAll(_items);
        // Makes the list view ask again for count and rows; without it the old rows stay on
        // screen.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FileItem getItem(int position) {
        // A position at or past the end yields null rather than an exception.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        // 文件索引编号tv_begin
        TextView indexText;
        //显示开始时间到结束时间
        TextView rangeText;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        View retView = view;

        // Only a null convert view is inflated; a reused view already carries its holder in the
        // tag set below.
        if (retView == null) {
            viewHolder = new ViewHolder();
            retView = LayoutInflater.from(context).inflate(R.layout.item_file_list, null);
            viewHolder.indexText = (TextView) retView.findViewById(R.id.tv_begin);
            viewHolder.rangeText = (TextView) retView.findViewById(R.id.tv_end);
            retView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) retView.getTag();

        }

        FileItem fileItem = getItem(i);
        if (fileItem == null) {
            return null;
        }
        String index = "[ " + i + " ]";
        // Time parts are joined without padding, so an hour of 9 and a minute of 5 print as 9:5,
        // and the two ends are separated by " --- ".
        String range = fileItem.beginTime.year + "-" + fileItem.beginTime.month + "-" + fileItem.beginTime.day + " " +
                fileItem.beginTime.hour + ":" + fileItem.beginTime.minute + ":" + fileItem.beginTime.second + " --- " +
                fileItem.endTime.year + "-" + fileItem.endTime.month + "-" + fileItem.endTime.day + " " +
                fileItem.endTime.hour + ":" + fileItem.endTime.minute + ":" + fileItem.endTime.second;
        viewHolder.indexText.setText(index);
        viewHolder.rangeText.setText(range);

        return retView;
    }
}
