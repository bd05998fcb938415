/*
 * Renders homework items as cards. Margins depend on position, so the first card has a top gap and
 * the last a bottom gap. A subject icon is chosen from subjectType. The card shows the start and
 * end dates, and sets two status icons by comparing the current time with the start time, then
 * checking the completed and submitted flags.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.util.DateUtils;
import com.icy.libutil.DensityUtil;
import model.HomeworkItem;

import java.util.List;

public class HomeworkListAdapter extends BaseAdapter {

    private Context context;
    private List<HomeworkItem> homeworks;

    public HomeworkListAdapter(Context context,List<HomeworkItem> list) {
        this.context = context;
        this.homeworks = list;
    }

    @Override
    public int getCount() {
        return homeworks.size();
    }

    @Override
    public Object getItem(int i) {
        return homeworks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;     //声明ViewHolder对象
        if (convertView == null)                  //convertView表示建立的条目Item
        {
            viewHolder = new ViewHolder();        //生成ViewHolder对象
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_homework, null);//加载布局生成convertview
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon_subject); //获得组件
            viewHolder.actionIcon = (ImageView) convertView.findViewById(R.id.icon_doexercise);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.teacherText = (TextView) convertView.findViewById(R.id.tv_teachername);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_is_complete);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            convertView.setTag(viewHolder);       //存入ViewHolder
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag(); //取出viewholder

        }

        // The container's layout params are reused when they already carry margins. Otherwise they
        // are wrapped in MarginLayoutParams, which copies only width and height.
        LayoutParams params = viewHolder.container.getLayoutParams();
        MarginLayoutParams params2 = null;
        if(params instanceof MarginLayoutParams){
            params2 = (MarginLayoutParams) params;
        }else {
            params2 = new MarginLayoutParams(params);
        }
        // Sides always get 12dp. The first card gets a 15dp top margin, the last card a 12dp
        // bottom margin, and middle cards none. With a single item the first-card branch wins, so
        // it gets the top margin but no bottom margin.
        int margin = DensityUtil.dp2px(context, 12.0F);
        if (i==0){
            params2.setMargins(margin,DensityUtil.dp2px(context, 15.0F),margin,0);
        }else if (i==homeworks.size()-1){
            params2.setMargins(margin,0,margin,DensityUtil.dp2px(context, 12.0F));
        }else {
            params2.setMargins(margin,0,margin,0);
        }

        viewHolder.container.setLayoutParams(params2);

        HomeworkItem data = (HomeworkItem) getItem(i);
        Log.e("TAG","data"+data.toString());
        // A subjectType with no case here, such as 6 or 8, sets no icon. A reused row then keeps
        // the icon from the item it showed before.
        switch (data.subjectType){
            case 1:
                viewHolder.icon.setImageResource(R.mipmap.icon_chinese_subject);
                break;
            case 2:
                viewHolder.icon.setImageResource(R.mipmap.icon_math_subject);
                break;
            case 3:
                viewHolder.icon.setImageResource(R.mipmap.icon_english_subject);
                break;
            case 4:
                viewHolder.icon.setImageResource(R.mipmap.icon_physics_subject);
                break;
            case 5:
                viewHolder.icon.setImageResource(R.mipmap.icon_chemistry_subject);
                break;
            case 9:
                viewHolder.icon.setImageResource(R.mipmap.icon_primary_math_olympiad_subject);
                break;
            case 7:
                viewHolder.icon.setImageResource(R.mipmap.icon_high_math_subject);
                break;
        }
        viewHolder.nameText.setText(data.name);
        viewHolder.teacherText.setText("来自"+data.teacherName+"老师"+"  "+data.subject);
        // Keeps only the text before the first space of each time, so a date followed by " HH:mm"
        // shows as a date range.
        String[] startDates = data.startTime.split(" ");
        String[] endDates = data.endTime.split(" ");
        viewHolder.timeText.setText(startDates[0] + "-" + endDates[0]);
        // now is whole seconds since the epoch, and the parsed start time is compared with it
        // directly.
        long now = System.currentTimeMillis()/1000;
        long startTime = DateUtils.parseDateWithPattern(data.startTime, "yyyy年MM月dd日 HH:mm");

        	/*正在进行中或者已经结束的*/
        if (now>= startTime){
        	// completed wins over submitted. A submitted but incomplete item shows the
        	// finished action icon with the not-complete status.
        	if (data.completed==1) {//做完了的
        		viewHolder.actionIcon.setImageResource(R.mipmap.icon_exercise_complete);
        		viewHolder.statusIcon.setImageResource(R.mipmap.icon_complete);
        	} else {

        		if (data.submitted==1) {//已提交
        			viewHolder.actionIcon.setImageResource(R.mipmap.icon_exercise_complete);
        			viewHolder.statusIcon.setImageResource(R.mipmap.icon_not_complete);
        		} else {//未提交
        			viewHolder.actionIcon.setImageResource(R.mipmap.icon_exercise_pencil);
        			viewHolder.statusIcon.setImageResource(R.mipmap.icon_working);
        		}

        	}
        } else {//考试没有开始
            // Before the start time the completed and submitted flags are not consulted at all.
            viewHolder.actionIcon.setImageResource(R.mipmap.icon_homework_not_start);
            viewHolder.statusIcon.setImageResource(R.mipmap.icon_not_start);
        }

        return convertView;
    }

    /**
     * Holds the row's views so that findViewById runs only once per inflated row.
     */
    private class ViewHolder{
        ImageView icon;
        ImageView actionIcon;
        TextView nameText;
        TextView teacherText;
        TextView timeText;
        ImageView statusIcon;
        RelativeLayout container;
    }
}
