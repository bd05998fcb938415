/*
 * Lists date options by name and colors one of them by its position; setSelectedPosition moves the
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

import model.DateOption;

import java.util.List;

/**充值记录的时间筛选适配器，选中的一项显示为蓝色*/
public class DatePickAdapter extends ArrayAdapter<DateOption> {
    /**
     * Starts at 0, so the first option is highlighted before any selection is made; a value
     * outside the list highlights nothing.
     */
    private int selectedPosition = 0;

    public DatePickAdapter(Context context, List<DateOption> options) {
        super(context, 0, options);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_singletitle_left, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        nameView.setText(getItem(position).name);
        // Every row gets a color, either selected or default, so a recycled row never keeps a
        // stale highlight; for example, selectedPosition 2 colors only the third row.
        nameView.setTextColor(position == selectedPosition ? Color.rgb(0x00, 0xb7, 0xee) : Color.rgb(0x33, 0x33, 0x33));
        return convertView;
    }
}
