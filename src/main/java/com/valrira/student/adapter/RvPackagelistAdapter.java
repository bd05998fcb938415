/*
 * Lists packages below an optional header view. Each row shows the title, picture, course, video
 * and exercise counts, prices and buyer count, and opens PackageDetailActivity when tapped.
 * onCreateViewHolder returns the shared headerView for view type 0 and inflates item_rv_package
 * for other types. onBindViewHolder skips type 0 and reads item rows from dataList at position
 * minus one. dataList, context, headerView and imageManager come from BaseRecyclerAdapter.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.valrira.student.util.TextWidthUtil;
import com.icy.libhttp.model.PagckageBean;

import java.util.List;

/**
 * 套餐列表适配器
 * */
public class RvPackagelistAdapter extends BaseRecyclerAdapter<Object, RvPackagelistAdapter.ViewHolder> {

    /**
     * The list is raw, so every item that reaches a non-header row must be a PagckageBean, or the
     * cast in onBindViewHolder throws ClassCastException.
     */
    public RvPackagelistAdapter(Context context, List list) {
        super(context);
        setData(list);
    }

    @Override
    public RvPackagelistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RvPackagelistAdapter.ViewHolder holder;
        // 类型 0 为头部
        if (headerView != null && viewType == 0) {
            holder = new RvPackagelistAdapter.ViewHolder(headerView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_package, parent, false);
            holder = new RvPackagelistAdapter.ViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RvPackagelistAdapter.ViewHolder holder, int position) {

        if (getItemViewType(position) != 0) {
            // Subtracting one skips the header slot: adapter position 1 reads dataList index 0,
            // and position 2 reads index 1.
            final PagckageBean packageBean = (PagckageBean) dataList.get(position-1);
            holder.tvTitle.setText(packageBean.getTitle());
            imageManager.loadImage(packageBean.getImg(),holder.ivPackagePic);
            // Each count gets a unit suffix of 个, 集 or 题 appended, so a course_num of 3 shows as
            // "3个".
            holder.tvCourseNum.setText(packageBean.getCourse_num()+"个");
            holder.tvVideoNum.setText(packageBean.getVideo_num()+"集");
            holder.tvExerciseNum.setText(packageBean.getQuestion_num()+"题");
            holder.tvFavorableSuperCoinPrice.setText(packageBean.getPrice());
            holder.tvSuperCoinPrice.setText(String.valueOf(packageBean.getYprice()));
            // Runs after tvSuperCoinPrice gets its text, so TextWidthUtil measures the new value;
            // the line is set to that width plus 2 pixels.
            holder.tvSuperCoinPriceLine.setWidth(TextWidthUtil.getTextWidth(holder.tvSuperCoinPrice)+2);
            holder.tvPackageBuyerNum.setText(String.format(context.getString(R.string.package_buyer),packageBean.getBuyer_num() ));
            holder.llPackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package id is sent to PackageDetailActivity as the "sid" string extra
                    // inside a Bundle.
                    String sid=packageBean.getId();
                    Intent intent=new Intent(context,PackageDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("sid",sid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_package)
        LinearLayout llPackage;
        @BindView(R.id.iv_package_pic)
        ImageView ivPackagePic;
        @BindView(R.id.tv_package_buyer_num)
        TextView tvPackageBuyerNum;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_course)
        TextView tvCourse;
        @BindView(R.id.tv_course_num)
        TextView tvCourseNum;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_video_num)
        TextView tvVideoNum;
        @BindView(R.id.tv_exercise)
        TextView tvExercise;
        @BindView(R.id.tv_exercise_num)
        TextView tvExerciseNum;
        @BindView(R.id.tv_favorable_super_coin_price)
        TextView tvFavorableSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price)
        TextView tvSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price_line)
        TextView tvSuperCoinPriceLine;

        ViewHolder(View itemView) {
            super(itemView);
            // The header view is used as it is, so its holder leaves every field null; that is why
            // onBindViewHolder does nothing for type 0. ViewHolder is an inner class so that it
            // can read headerView.
            if(itemView != headerView){
                ButterKnife.bind(this,itemView);
            }
        }
    }
}
