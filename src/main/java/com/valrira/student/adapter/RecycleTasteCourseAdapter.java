/*
 * Shows course cards built from IndexItemBean items. onCreateViewHolder inflates a card and binds
 * its views through ViewHolder. onBindViewHolder then sets the card's margin, watch and like
 * counts, and cover image.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.IndexItemBean;
import com.icy.libutil.DensityUtil;

import imageloader.ImageLoader2;

import java.util.List;

public class RecycleTasteCourseAdapter extends BaseRecyclerAdapter{

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        bindData((ViewHolder) viewHolder,position) ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i) ;
    }
    /**
     * Items must be IndexItemBean objects, since bindData casts each one.
     */
    public RecycleTasteCourseAdapter(Context context, List items) {
        super(context, items);
    }

    public ViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.taste_course_item_layout, viewGroup, false) ;
        return new ViewHolder(convertView) ;
    }

    public void bindData(ViewHolder viewHolder, int position) {
        // The margin is set on every bind because holders are recycled. A card bound first gets a
        // 12dp left margin, and if it is reused for position 3 it must be reset to 0.
        if(position==0){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.container.getLayoutParams() ;
            layoutParams.setMargins(DensityUtil.dp2px(context,12),0,0,0) ;
        }else{
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.container.getLayoutParams() ;
            layoutParams.setMargins(0,0,0,0) ;
        }
        // The position indexes the inherited items list directly, so it must be within its bounds.
        IndexItemBean itemBean = (IndexItemBean) items.get(position) ;
        viewHolder.tvWatchNum.setText(String.valueOf(itemBean.getIslearning()));
        viewHolder.tvLikeNum.setText(String.valueOf(itemBean.getFavourable()));
        // The cover is loaded by URL into the card image with a fixed requested size.
        ImageLoader2.getInstance().loadImage(itemBean.getImg(),viewHolder.ivCoursePic,125,84);
    }
    class ViewHolder extends  RecyclerView.ViewHolder{
        @BindView(R.id.ll_container)
        LinearLayout container;
        @BindView(R.id.iv_course_pic)
        ImageView ivCoursePic;
        @BindView(R.id.tv_watch_num)
        TextView tvWatchNum;
        @BindView(R.id.tv_like_num)
        TextView tvLikeNum;
        /**
         * Binding here means each holder does its id lookups once, not on every bind.
         */
        ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this,convertView) ;
        }
    }
}
