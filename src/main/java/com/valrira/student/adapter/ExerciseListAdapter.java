/*
 * Lists the videos of a homework as numbered exercises showing answered-question progress. Each
 * row shows "习题" with its 1-based position, the video title, a tested/total count and a circular
 * percentage. getView reuses recycled rows through the tagged holder. setVideos swaps the list and
 * makes the list view rebind.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.view.CircleProgressView;
import com.icy.libhttp.model.HomeworkDetailData;

import java.util.List;

public class ExerciseListAdapter extends BaseAdapter {
    private List<HomeworkDetailData.VideosBean> videos;
    private Context context;

    public ExerciseListAdapter(Context context,List<HomeworkDetailData.VideosBean> videos) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.exercise_detail_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        HomeworkDetailData.VideosBean video = videos.get(position);
        // The number comes from the position, so the first row always reads 习题1 whatever the video
        // holds.
        holder.tvExerciseName.setText("习题"+(position+1));
        holder.tvVideoTitle.setText(video.getTitle());
        holder.tvProgress.setText(video.getQuestion_tested()+"/"+video.getQuestions());
        // Computes an integer percentage of questions tested; for example, 3 of 8 gives 300/8 =
        // 37. Multiplying first keeps integer division from truncating to 0. A total of 0 would
        // divide by zero, so such rows show 0.
        if(video.getQuestions()>0){
            holder.cpvExerciseProgress.setProgress(100*video.getQuestion_tested()/video.getQuestions());
        }else{
            holder.cpvExerciseProgress.setProgress(0);
        }

        return convertView;
    }

    /**
     * Replaces the reference and redraws. Passing null shows an empty list, since getCount treats
     * null as empty.
     */
    public void setVideos(List<HomeworkDetailData.VideosBean> videos){
        this.videos = videos;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.cpv_exercise_progress)
        CircleProgressView cpvExerciseProgress;
        @BindView(R.id.tv_exercise_name)
        TextView tvExerciseName;
        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;
        @BindView(R.id.tv_progress)
        TextView tvProgress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
