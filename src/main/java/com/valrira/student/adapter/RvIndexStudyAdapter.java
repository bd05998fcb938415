/*
 * Shows study entries in rows that are each one third of the screen wide, with a coloured name and
 * an icon. Rows are inflated from item_rv_index_study and bound from
 * IndexSubjectStudyData.StudyBean items. The first three positions get fixed icon sizes, and the
 * icon URL is chosen by screen density.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.IndexSubjectStudyData;
import com.icy.libutil.DensityUtil;

import display.DisplayUtils;

import java.util.List;

public class RvIndexStudyAdapter extends BaseRecyclerAdapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIndexStudyViewHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIndexStudyViewHolder(parent,viewType);
    }

    public RvIndexStudyAdapter(Context context, List list) {
        super(context, list);
    }

    public ViewHolder createIndexStudyViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_index_study, parent, false);
        // Uses integer division, so a screen width of 1080 gives 360 per row and any remainder is
        // dropped. Three rows then fill the width.
        int width = DisplayUtils.getScreenWidth(context) / 3;
        // Inflating with the parent and attachToRoot false gives the root LayoutParams from the
        // parent, so getLayoutParams returns params that can be edited here.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }
    public void bindIndexStudyViewHolder(ViewHolder holder, final int position) {

        // Items must be IndexSubjectStudyData.StudyBean, or the cast throws.
        IndexSubjectStudyData.StudyBean studyBean = (IndexSubjectStudyData.StudyBean) dataList.get(position);
        holder.tvStudy.setText(studyBean.getName());
        // The colour must be a string such as "#RRGGBB" or "#AARRGGBB". An unrecognised format
        // makes parseColor throw IllegalArgumentException.
        holder.tvStudy.setTextColor(Color.parseColor(studyBean.getColor()));

        // Only positions 0, 1 and 2 get their icon size set, each converted from dp to pixels.
        // From position 3 on, the icon keeps the layout's size or whatever size a recycled holder
        // last received.
        if (position==0){
            holder.ivStudy.getLayoutParams().width = DensityUtil.dp2px(context,49.5f);
            holder.ivStudy.getLayoutParams().height = DensityUtil.dp2px(context,32.5f);
        }else if (position==1){
            holder.ivStudy.getLayoutParams().width = DensityUtil.dp2px(context,50.5f);
            holder.ivStudy.getLayoutParams().height = DensityUtil.dp2px(context,36.5f);
        }else if (position==2){
            holder.ivStudy.getLayoutParams().width = DensityUtil.dp2px(context,42f);
            holder.ivStudy.getLayoutParams().height = DensityUtil.dp2px(context,30.5f);
        }

        // A density strictly above 3, such as 3.5, picks the 3x icon. A density of exactly 3.0, or
        // a lower one such as 2.0 or 2.75, uses the 2x icon.
        if (DensityUtil.getDensity(context)>3){
            imageLoader.loadImage(studyBean.getIcon3x(), holder.ivStudy);
        }else {
            imageLoader.loadImage(studyBean.getIcon2x(), holder.ivStudy);
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_study)
        ImageView ivStudy;
        @BindView(R.id.tv_study)
        TextView tvStudy;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
