/*
 * Shows the products of one order as rows with a title, a video count, an exercise count, a
 * subject or course-count line and an image; tapping a row opens a screen chosen by the product
 * kind. bindItem reads is_package to pick both the third text line and a suffix for the title. It
 * then colours and shrinks that suffix, loads the image through the base class's imageLoader, and
 * sets the click handler. The click handler checks is_package again to choose the activity and its
 * extra.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.MyOndemandListActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.OrderBean;

public class RvOrderItmeProductAdapter extends BaseRecyclerAdapter<OrderBean.ProductBean,RvOrderItmeProductAdapter.OrderItemViewHolder>{

    public RvOrderItmeProductAdapter(Context context) {
        super(context);
    }


    @Override
    public OrderItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_list_product_course, parent, false);
        return new OrderItemViewHolder(itemView);
    }

    @Override
    public void bindItem(OrderItemViewHolder holder, int position) {
        final OrderBean.ProductBean product = getDataList().get(position);
        String title = product.getTitle();
        holder.tvVideo.setText("视频：" + product.getVideos() + "集");
        holder.tvExercise.setText("习题：" + product.getQ_num() + "题");

        // "0" marks a course and shows its subject, "1" a package and shows its chapter count, "2"
        // a video and shows its subject. Any other value leaves the subject text untouched and the
        // title without a suffix.
        switch (product.getIs_package()){
            case "0":
                holder.tvSubject.setText("科目：" + product.getSubject());
                title=title+" 课程";
                break;
            case "1":
                holder.tvSubject.setText("课程：" + product.getChapters_num() + "个");
                title=title+" 套餐";
                break;
            case "2":
                holder.tvSubject.setText("科目：" +product.getSubject() );
                title=title+" 视频";
                break;
            default:
                break;
        }


        SpannableString spannableString = new SpannableString(title);
        // The span covers the last two characters, which is the suffix just appended without its
        // leading space. Example: a 4-character title plus " 课程" has length 7, so the span is 5 to
        // 7.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.font_orange)), title.length()-2, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Passing true makes 12 a dp value, so the suffix is drawn at 12dp in font_orange.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), title.length()-2, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvTitle.setText(spannableString);

        imageLoader.loadImage(product.getImg(), (holder.ivCourse));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A course opens VideoDetailActivity with p_id as cid, and a package opens
                // PackageDetailActivity with p_id as sid. Every other value, "2" included, opens
                // MyOndemandListActivity with no extras.
                if (product.getIs_package().equals("0")){
                    Intent intent=new Intent(context, VideoDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("cid",product.getP_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if (product.getIs_package().equals("1")){
                    Intent intent=new Intent(context, PackageDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("sid",product.getP_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else {
                    Intent intent=new Intent(context, MyOndemandListActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    static class OrderItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_exercise)
        TextView tvExercise;
        @BindView(R.id.tv_subject)
        TextView tvSubject;
        @BindView(R.id.iv_course)
        ImageView ivCourse;

        OrderItemViewHolder(View itemView) {
            super(itemView);
            // Binding always runs here, so every field is filled once the holder is built.
            ButterKnife.bind(this, itemView);
        }
    }
}
