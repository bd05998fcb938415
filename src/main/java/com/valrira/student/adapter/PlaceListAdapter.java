/*
 * Lists region names and colors the one whose id matches selectedId; setSelectedId moves the
 * highlight and redraws the list.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.PlaceSettingActivity;

import java.util.List;

/**地区设置中省、市、区的列表适配器，id 等于 selectedId 的一项显示为蓝色*/
public class PlaceListAdapter extends ArrayAdapter<PlaceSettingActivity.RegionItem> {
    /**
     * Holds a region id, not a list position, so the highlight follows the region if the list is
     * reordered; an id absent from the list highlights nothing.
     */
    private int selectedId;

    public PlaceListAdapter(Context context, List<PlaceSettingActivity.RegionItem> regions, int selectedId) {
        super(context, 0, regions);
        this.selectedId = selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_singletitle_left, parent, false);
        }
        PlaceSettingActivity.RegionItem region = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        nameView.setText(region.name);
        // Both branches set a color, so a recycled row drops an earlier highlight; for example,
        // selectedId 5 colors only the region whose id is 5.
        nameView.setTextColor(region.id == selectedId ? Color.rgb(0x00, 0xb7, 0xee) : Color.rgb(0x33, 0x33, 0x33));
        return convertView;
    }
}
