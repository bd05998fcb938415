/*
 * Shows the given time strings in a grid and highlights the one equal to the selected time. The
 * selection is fixed in the constructor, so there is no setter. Showing a different choice takes a
 * new adapter or a new string.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.student.R;

public class TimeChooseAdapter2 extends BaseAdapter {

    private String[] times;
    private Context context;
    /**
     * Compared with equals against each entry. If no entry matches, no cell is highlighted. The
     * value must not be null, since equals is called on it.
     */
    private String selectedTime;

    public TimeChooseAdapter2(Context context, String[] times,String selectedTime) {
        this.times = times;
        this.context = context;
        this.selectedTime = selectedTime;
    }

    @Override
    public int getCount() {

        return times.length;
    }

    @Override
    public Object getItem(int i)
    {
        return times[i];//返回每一个item
    }

    @Override
    public long getItemId(int i)
    {
        return i;//返回i
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;     //声明ViewHolder对象
        if (convertView == null)                  //convertView表示建立的条目Item
        {
            viewHolder = new ViewHolder();        //生成ViewHolder对象
            convertView = LayoutInflater.from(context).inflate(R.layout.gird_time_choose_item,null);//加载布局生成convertview
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);       //存入ViewHolder
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag(); //取出viewholder
        }
        String time = times[i];
        viewHolder.timeText.setText(time);
        // Both branches set the text color and the background, so a reused cell never keeps a
        // previous highlight.
        if(selectedTime.equals(time)){
            viewHolder.timeText.setTextColor(Color.WHITE);
            viewHolder.timeText.setBackgroundResource(R.drawable.bg_time_choose_current);
        }else {
            viewHolder.timeText.setTextColor(ContextCompat.getColor(context,R.color.font_a2));
            viewHolder.timeText.setBackgroundResource(R.drawable.bg_time_choose_blue);
        }
        return convertView;
    }

    private class ViewHolder{
        TextView timeText;
    }

}
