/*
 * Lists course names taken from maps, one row each, in the single-title row layout. updateData can
 * either append rows to the list or replace it.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.List;
import java.util.Map;

/**订单中套餐展开后的课程名称列表，每项为 {id, name}*/
public class ChildCourseAdapter extends ArrayAdapter<Map<String, String>> {

    public ChildCourseAdapter(Context context, List<Map<String, String>> chapters) {
        super(context, 0, chapters);
    }

    /**
     * @param clear 为 true 时先清空原有的课程再加入
     */
    public void updateData(List<Map<String, String>> chapters, boolean clear) {
        // With clear false, the new courses go after the current ones. clear and addAll each
        // refresh the list while ArrayAdapter's notify-on-change is on, which is its default.
        if (clear) {
            clear();
        }
        addAll(chapters);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_singletitle_left, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).get("name"));
        return convertView;
    }
}
