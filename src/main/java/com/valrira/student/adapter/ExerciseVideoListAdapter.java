/*
 * Lists homework videos, each with its watched time against its full length and its title. getView
 * reuses recycled rows through the tagged ViewHolder and parses both lengths from strings. It
 * clamps the watched time into range and formats both values with DateUtils.formatClock. setVideos
 * swaps the backing list and redraws.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.util.DateUtils;
import com.icy.libhttp.model.HomeworkDetailData;

import java.util.List;

public class ExerciseVideoListAdapter extends BaseAdapter{
    private List<HomeworkDetailData.VideosBean> videos;
    private Context context;

    public ExerciseVideoListAdapter(Context context,List<HomeworkDetailData.VideosBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos==null?0:videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.exercise_video_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        HomeworkDetailData.VideosBean video = videos.get(position);
        // Both lengths arrive as decimal strings. Integer.parseInt throws NumberFormatException on
        // null or non-numeric values.
        int watchSeconds = Integer.parseInt(video.getLearn_timelen());
        int videoSeconds = Integer.parseInt(video.getVideo_timelen());
        // Clamps the watched time to 0..videoSeconds. With a length of 300, a watched value of 420
        // shows as 300 and -5 shows as 0, so the first figure never exceeds the second.
        watchSeconds = watchSeconds > videoSeconds ? videoSeconds : watchSeconds < 0 ? 0 : watchSeconds;
        holder.tvVideoTime.setText(DateUtils.formatClock(watchSeconds)+"/"+DateUtils.formatClock(videoSeconds));
        holder.tvVideoTitle.setText(video.getTitle());
        return convertView;
    }

    /**
     * getCount treats null as empty, so setVideos(null) clears the rows.
     */
    public void setVideos(List<HomeworkDetailData.VideosBean> videos){
        this.videos = videos;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.iv_video_pic)
        ImageView ivVideoPic;
        @BindView(R.id.tv_video_time)
        TextView tvVideoTime;
        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
