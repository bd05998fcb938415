/*
 * Lists watched videos with cover, title, playback progress and when viewing ended. The list comes
 * in through the constructor. Each bind loads the image through the base adapter's imageManager
 * and formats second-based timestamps with SimpleDateFormat.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.VideoHistoryData;

import java.text.SimpleDateFormat;
import java.util.List;

public class RvVideoHistoryAdapter extends BaseRecyclerAdapter<VideoHistoryData, RvVideoHistoryAdapter.ViewHolder> {
    public RvVideoHistoryAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  itemView =inflater.inflate(R.layout.item_rv_video_history,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoHistoryData data= dataList.get(position);
        imageManager.loadImage(data.getPic_url(),holder.iv);
        holder.tvTitle.setText(data.getTitle());
        // Position and length are seconds, multiplied by 1000L to get milliseconds. The mm:ss
        // pattern drops hours, so anything from an hour up wraps. For example, 95 s becomes 95000
        // ms, shown as 01:35 under a whole-hour time zone offset.
        SimpleDateFormat sdf_position=new SimpleDateFormat("mm:ss");
        holder.tvPosition.setText(sdf_position.format(data.getPosition()*1000L)+"/"+sdf_position.format(data.getTimelen()*1000L));

        SimpleDateFormat sdf_time=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // end_time is seconds since the epoch, shown in the device's default time zone.
        holder.tvTime.setText(sdf_time.format(data.getEnd_time()*1000L));
    }

   static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
