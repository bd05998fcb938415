/*
 * Shows a month grid of CalendarDay cells and keeps track of which single cell is selected.
 * getView() draws each cell from the shared dates list. On first display it also selects today's
 * cell by itself, but only while no position is stored yet. selectItem() moves the selection by
 * changing the selected flags on CalendarDay objects and the stored position, then redraws the
 * grid. The list passed in is used directly, not copied, so day flags changed here are visible to
 * whoever holds the list.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.util.DateUtils;

import model.CalendarDay;

import java.util.List;

public class CalenderGridAdapter extends BaseAdapter{
    private List<CalendarDay> dates;
    /**
     * Position of the selected cell, or -1 when none is stored; the auto-select in getView runs
     * only while this is -1.
     */
    private int selectedPosition = -1;
    private int anchorPosition = -1;
    private Context context;
    /**
     * Only stored and returned through its setter and getter; the adapter's own drawing does not
     * read it.
     */
    private int selectedDay = -1;

    public CalenderGridAdapter(Context context,List<CalendarDay> dates){
        this.dates = dates;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null list shows as an empty grid; getItem and getView still assume a non-null list.
        return null == dates ? 0 : dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 先判定当前日期与日历日期是否相等，若相等且检测到selectedPosition没有被设置，才会自动将selectedPosition设定到今天位置上
     * */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parent without attaching keeps the layout params the grid cell
            // needs.
            convertView = LayoutInflater.from(context).inflate(R.layout.calender_date_layout, parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cell for day d of the month sits at startOffset + d - 1; with startOffset 3, today
        // the 15th lands at position 17.
        CalendarDay date = dates.get(position);

        /**
         * 今天日期跟日历日期相等，且位置相等，自动将selectedPosition设定到今天位置上
         */
        if(selectedPosition==-1&&!date.isAutoSelectDisabled()&&date.getYear()==DateUtils.getCurrentYear()&&date.getMonth()== DateUtils.getCurrentMonth()
                &&position==((date.getStartOffset())+DateUtils.getCurrentDay()-1)){
            // Runs at most once per null selection: after this, selectedPosition is no longer -1,
            // so later getView calls skip the check even if the grid redraws.
            selectedPosition = position;
            date.setSelected(true);
        }

        if(date.isSelected()){
            holder.ivSelected.setVisibility(View.VISIBLE);
        }else{
            holder.ivSelected.setVisibility(View.INVISIBLE);
        }
        //设置日期
        holder.tvDate.setText(date.getDateText());
        //设置日期是否有视频课程的图标，选中的日期不显示
        if(!date.getCourseNum().equals("0")&&!date.isSelected()){
            holder.ivCourse.setVisibility(View.VISIBLE);
        }else{
            holder.ivCourse.setVisibility(View.INVISIBLE);
        }

        int weekDay = date.getWeekDay();
        if(!date.isSelected()){
            if(date.isDisabled()){
                // weekDay values 6 and 7 get the weekend colours; disabled days get paler versions
                // of the normal colours, and selected days always draw white.
                if(weekDay==6||weekDay==7){
                    holder.tvDate.setTextColor(Color.parseColor("#ffd1cd"));
                }else{
                    holder.tvDate.setTextColor(Color.parseColor("#c9c9c9"));
                }
            }else {
                if(weekDay==6||weekDay==7){
                    holder.tvDate.setTextColor(Color.parseColor("#fb5960"));
                }else {
                    holder.tvDate.setTextColor(Color.parseColor("#323232"));
                }
            }
        }else{
            holder.tvDate.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    /**
     * 选中指定日期
     * **/
    public void selectItem(int position){
        // When the position changes, the old day is cleared and the new position is stored even if
        // the new day is disabled. In that case nothing ends up selected, but auto-select stays
        // off.
        CalendarDay day = dates.get(position);
        if(selectedPosition!=position){
            if(!day.isDisabled())
                day.setSelected(true);
            if(selectedPosition!=-1){
                dates.get(selectedPosition).setSelected(false);
            }
            selectedPosition = position;
            notifyDataSetChanged();
        }else {
            // Picking the stored position again re-selects it only if its flag was cleared and the
            // day is enabled; otherwise nothing is redrawn.
            if(!day.isSelected()&&!day.isDisabled()){
                day.setSelected(true);
                notifyDataSetChanged();
            }
        }

    }

    public List<CalendarDay> getDates() {
        return dates;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public int getSelectedDay() {
        return selectedDay;
    }


    class ViewHolder {
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.fl_date)
        RelativeLayout flDate;
        @BindView(R.id.iv_course)
        ImageView ivCourse;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
