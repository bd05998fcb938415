/*
 * Shows each VideoItem's title in a one-line row, inflating a row only when no recycled view is
 * passed in.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;

import model.VideoItem;

import java.util.List;

/**下载时选择码率的列表适配器，每行显示一个码率名称*/
public class BitRateAdapter extends ArrayAdapter<VideoItem> {

    public BitRateAdapter(Context context, List<VideoItem> items) {
        // Resource 0 is never used to build rows, because getView inflates its own layout.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This is the same single-title row layout that ChildCourseAdapter uses.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_singletitle_left, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).title);
        return convertView;
    }
}
