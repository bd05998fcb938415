/*
 * Lists on-demand videos in a ListView-style widget, one row per video bean. getView reuses a
 * recycled row through the holder stored in its tag, then loads the cover image, sets the title
 * and shows the expiry time relative to now. setVideos swaps the whole list and asks the widget to
 * redraw.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.util.DateUtils;
import com.icy.libhttp.model.OndemadVideoBean;
import com.icy.libhttp.token.TokenStore;
import com.icy.libutil.DensityUtil;
import imageloader.ImageLoader2;

import java.util.List;

/**
 * 点播视频页面，视频列表适配器
 */
public class OndemandVideoListAdapter extends BaseAdapter {
    private Context context;
    private List<OndemadVideoBean> videos;
    private TokenStore tokenStore;

    public OndemandVideoListAdapter(Context context, List<OndemadVideoBean> datas) {
        this.context = context;
        this.videos = datas;
        tokenStore = TokenStore.getTokenStore();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows before data arrives.
        return videos == null ? 0 : videos.size();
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent and false keeps the row's XML layout params without
            // attaching the row twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.ondemand_video_list_item_layout, parent,false);
            holder = new ViewHolder(convertView);
            // The holder travels in the view's tag, so a recycled row skips the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OndemadVideoBean video = videos.get(position);
        // The image is requested at 107 by 67.
        ImageLoader2.getInstance().loadImage(video.getImg(),holder.ivVideoPic,107,67);
        holder.tvVideoName.setText(video.getTitle());

        holder.tvExpireTime.setText(DateUtils.formatRelativeTime(video.getExpire_time()));

        // Only the last row gets 18dp of bottom padding; other rows reset it to 0, because a
        // recycled view would otherwise keep the extra padding.
        if (position == videos.size() - 1) {
            holder.llContainer.setPadding(0,0,0, DensityUtil.dp2px(context,18.0F));
        } else {
            holder.llContainer.setPadding(0,0,0,0);
        }
        return convertView;
    }


    /**
     * The caller's list is kept by reference, and the notify call makes the widget call getCount
     * and getView again.
     */
    public void setVideos(List<OndemadVideoBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.iv_video_pic)
        ImageView ivVideoPic;
        @BindView(R.id.tv_video_name)
        TextView tvVideoName;
        @BindView(R.id.tv_expire_time_end)
        TextView tvExpireTimeEnd;
        @BindView(R.id.tv_expire_time)
        TextView tvExpireTime;
        @BindView(R.id.tv_expire_time_fore)
        TextView tvExpireTimeFore;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
