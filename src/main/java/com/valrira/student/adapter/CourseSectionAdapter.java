/*
 * Shows each map in a list as a one-line row holding its "name" value, and serves as a
 * SectionIndexer that uses the first character of each map's "subject" value as the section
 * number. Rows are reused through a holder whose @ViewId-annotated field is handed to ViewInjector
 * once per inflated row. updateData changes the same list the caller passed in and then tells the
 * list view to refresh.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import annotation.ViewId;
import injector.ViewInjector;

/**
 * 课程版本列表适配器
 */
public class CourseSectionAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflater = null;
    /**
     * Assigned directly from the constructor argument, so updateData changes the caller's list and
     * the caller's own changes show up here.
     */
    private List<Map<String, String>> dataList = null;

    public CourseSectionAdapter(Context context, List<Map<String, String>> list) {
        super();
        this.dataList = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params but returns the row unattached, which ListView requires.
            convertView = inflater.inflate(R.layout.item_textview, parent, false);

            // The holder's only view field is annotated with the row's text view id; inject is
            // called before the holder is cached in the tag.
            ViewInjector.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        viewHolder.courseVersionView.setText(dataList.get(position).get("name"));
        return convertView;
    }

    class ItemViewHolder {
        @ViewId(R.id.textView_myCourse_version)
        private TextView courseVersionView;
    }

    /**
     * With clearOldItems true the list is replaced, and with false the data is appended; data must
     * not be null, because addAll throws on a null collection.
     */
    public void updateData(Collection<? extends Map<String, String>> data, boolean clearOldItems){
        if(clearOldItems){
            dataList.clear();
        }
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int section) {
        // The section is compared against a character code. For example, subject "Math" gives 'M'
        // = 77, so section 77 returns the first index whose subject starts with 'M', or -1 if none
        // does. Each map needs a non-empty "subject", because charAt(0) throws on an empty string.
        int position = -1;
        for (int i = 0; i < getCount(); i++) {
            if (dataList.get(i).get("subject").charAt(0) == section) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character of "subject", widened to its int code, matching the numbers
        // getPositionForSection expects.
        return dataList.get(position).get("subject").charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section label objects are supplied; only the numeric sections above are available.
        return null;
    }
}
