/*
 * Feeds a list widget one row per live course video, each showing a numbered title and a status
 * line. getView reuses a passed-in row through the ViewHolder kept in its tag, then colors and
 * labels the row by the video's status. setVideos swaps the list and asks the widget to redraw.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.util.DateUtils;
import com.icy.libhttp.model.LiveCourseCenterBean;

import java.util.List;

public class LiveCourseCenterListAdapter extends BaseAdapter{

    private Context           context;
    private List<LiveCourseCenterBean.VideoBean> videos;

    public LiveCourseCenterListAdapter(Context context, List<LiveCourseCenterBean.VideoBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested for it.
        return videos==null?0:videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // while leaving attachment to the list widget.
            convertView = LayoutInflater.from(context).inflate(R.layout.live_course_center_list_item_layout, parent,
                    false);
            vh=new ViewHolder(convertView);
            // The holder rides in the tag so a recycled row skips the view lookups.
            convertView.setTag(vh);
        } else {
            vh=(ViewHolder)convertView.getTag();
        }

        LiveCourseCenterBean.VideoBean videoBean=videos.get(position);
        // Positions 0 to 8 get a leading zero so numbers read as two digits: position 4 gives "05
        // " plus the title, position 9 gives "10 ".
        if (position < 9) {
            vh.tvVideoName.setText("0" + (position + 1) + " " + videoBean.getTitle());
        } else {
            vh.tvVideoName.setText((position + 1) + " " + videoBean.getTitle());
        }
        // status: 0 = ended, 2 = live now, 1 = upcoming
        int status=videoBean.getStatus();
        // Each handled status sets both colors and the time text, because a reused row still
        // carries the previous row's values. Any other status value leaves them unchanged.
        if(status==0){
            vh.tvVideoName.setTextColor(ContextCompat.getColor(context,R.color.bg_cb));
            vh.tvLiveTime.setTextColor(ContextCompat.getColor(context,R.color.bg_cb));
            vh.tvLiveTime.setText("已结束");
        }else if(status==2){
            vh.tvVideoName.setTextColor(Color.BLACK);
            vh.tvLiveTime.setTextColor(ContextCompat.getColor(context,R.color.theme_blue));
            vh.tvLiveTime.setText("免费直播中");
        }else if(status==1){
            vh.tvVideoName.setTextColor(Color.BLACK);
            vh.tvLiveTime.setTextColor(ContextCompat.getColor(context,R.color.theme_blue));
            // Long.parseLong throws NumberFormatException if live_time is null or not a whole
            // number.
            long live_time=Long.parseLong(videoBean.getLive_time());
            if (DateUtils.isToday(live_time)) {
                vh.tvLiveTime.setText("今天 " + DateUtils.formatTimestamp(live_time, "HH:mm"));
            } else {
                vh.tvLiveTime.setText(DateUtils.formatTimestamp(live_time, "MM-dd HH:mm"));
            }
        }
        return convertView;
    }

    public void setVideos(List<LiveCourseCenterBean.VideoBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    class ViewHolder{
        @BindView(R.id.tv_video_name) TextView tvVideoName;
        @BindView(R.id.tv_live_time)  TextView tvLiveTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
