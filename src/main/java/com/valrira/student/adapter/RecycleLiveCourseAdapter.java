/*
 * Feeds a RecyclerView of live-course cards from a list of LiveCourseListBean. The constructor
 * works out one fixed image size for a two-column layout, and every bind applies that size. Each
 * card is labelled either as live now or with its start time. Live now is decided by comparing the
 * token store's request time with the course's start and duration.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.valrira.student.util.DateUtils;
import com.valrira.student.view.IconTextView;
import com.icy.libhttp.model.LiveCourseListBean;
import com.icy.libhttp.token.TokenStore;
import com.icy.libutil.DensityUtil;

import display.DisplayUtils;
import imageloader.ImageLoader2;

import java.util.List;

public class RecycleLiveCourseAdapter extends BaseRecyclerAdapter {
    private int itemWidth;
    private int itemHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLiveViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLiveViewHolder(parent, viewType);
    }

    public RecycleLiveCourseAdapter(Context context, List items) {
        super(context, items);

        // The card width is half of the screen width less 32dp of margin. On a 1080px screen at
        // density 3, that is (1080 - 96) / 2 = 492.
        int margin = DensityUtil.dp2px(context, 32.0F);
        itemWidth = (DisplayUtils.getScreenWidth(context) - margin) / 2;
        // Keeps a 171:115 width-to-height ratio. 492 / (513 / 345) is about 330.9, and the int
        // cast truncates it to 330.
        float ratio = DensityUtil.dp2px(context, 171.0F) / (float) DensityUtil.dp2px(context, 115.0F);
        itemHeight = (int) (itemWidth / ratio);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course_pic)
        ImageView ivCoursePic;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_which_ep)
        TextView tvWhichEp;
        @BindView(R.id.tv_live_time)
        TextView tvLiveTime;
        @BindView(R.id.itv_living)
        IconTextView itvLiving;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fetched once per adapter. Every bind reads its request time as "now" for the live check.
     */
    private TokenStore tokenStore=TokenStore.getTokenStore();
    public ViewHolder createLiveViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_course_item_layout, parent, false);
        return new ViewHolder(view);
    }

    public void bindLiveViewHolder(ViewHolder holder, int position) {
        LiveCourseListBean d = (LiveCourseListBean) items.get(position);
        // The image view's params are set to the computed size, so its layout matches the size
        // passed to the image loader.
        ViewGroup.LayoutParams lp = holder.ivCoursePic.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        ImageLoader2.getInstance().loadImage(d.getPic_url(), holder.ivCoursePic, itemWidth, itemHeight);
        holder.tvCourseName.setText(d.getChapter_name());
        holder.tvWhichEp.setText("第" + d.getDisorder() + "集");
        // Both values are parsed from strings. A value that is not numeric throws
        // NumberFormatException during bind.
        long live_time= Long.parseLong(d.getLive_time());
        long video_timelen= Long.parseLong(d.getVideo_timelen());

        // The check is inclusive at both ends. With live_time 1000 and video_timelen 3600, request
        // times from 1000 through 4600 count as live.
        if(tokenStore.getRequestTime()>=live_time&&tokenStore.getRequestTime()<=live_time+video_timelen){
            holder.itvLiving.setVisibility(View.VISIBLE);
            holder.tvLiveTime.setText("正在直播");
        }else{
            holder.itvLiving.setVisibility(View.GONE);
            // When not live, a start that falls today shows a fixed prefix and only the hour and
            // minute. Any other day shows month-day and time.
            if(DateUtils.isToday(live_time)){
                holder.tvLiveTime.setText("今天 "+ DateUtils.formatTimestamp(live_time,"HH:mm"));
            }else{
                holder.tvLiveTime.setText(DateUtils.formatTimestamp(live_time,"MM-dd HH:mm"));
            }
        }
    }
}
