/*
 * Shows one card for each CustomizedPackageBean, with title, image, counts and two prices, plus
 * class and textbook labels shared by all cards. Those labels come from setClassAndTextbook()
 * rather than from the beans, so they should be set before the list draws. Tapping a card opens
 * PackageDetailActivity with the package id. Cell views are recycled through the ViewHolder kept
 * in each view's tag.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.util.TextWidthUtil;
import com.icy.libhttp.model.CustomizedPackageBean;

import imageloader.ImageLoader2;

import java.util.List;

public class CustomizedPackageAdapter extends BaseAdapter {
    private Context context;
    private List<CustomizedPackageBean> packages;
    private int selectedPosition = -1;
    /**
     * Shown on every card; both stay null, so the labels show empty text, until
     * setClassAndTextbook() is called.
     */
    private String className;
    private String textbookName;

    public CustomizedPackageAdapter(Context context, List<CustomizedPackageBean> packages) {
        this.packages = packages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == packages ? 0 : packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.customized_package_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /*
        * 设置界面数据，年级和教材由setClassAndTextbook设置
        * */
        CustomizedPackageBean cb = packages.get(position);
        holder.tvClass.setText(className);
        holder.tvTextbook.setText(textbookName);
        holder.tvPackageName.setText(cb.getTitle());
        ImageLoader2.getInstance().loadImage(cb.getImg(), holder.ivBg);
        // Each count is joined to its unit by string concatenation, so a null count shows as
        // "null".
        holder.tvCourseNum.setText(cb.getCourse_num() + "个");
        holder.tvVideoNum.setText(cb.getVideo_num() + "集");
        holder.tvExerciseNum.setText(cb.getQuestion_num() + "题");
        holder.tvFavorableSuperCoinPrice.setText(cb.getPrice());
        holder.tvSuperCoinPrice.setText(String.valueOf(cb.getYprice()));
        // The line view's width is the measured text width of the original price plus 2 px, so it
        // covers that text; it is measured after the text is set.
        holder.tvSuperCoinPriceLine.setWidth(TextWidthUtil.getTextWidth(holder.tvSuperCoinPrice)+2);

        /*
        * 套餐的点击跳转
        * */
        holder.llPackageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read only at click time from the bean captured for this position. A
                // fresh listener is set on each getView, so recycled cards open the package they
                // currently show.
                String id = cb.getId();
                Intent intent = new Intent(context, PackageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sid", id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * No redraw happens here; the new labels appear only after the list redraws, for example via
     * notifyDataSetChanged().
     */
    public void setClassAndTextbook(String className, String textbookName) {
        this.className = className;
        this.textbookName = textbookName;
    }

    class ViewHolder {
        @BindView(R.id.ll_package_container)
        LinearLayout llPackageContainer;
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.tv_class)
        TextView tvClass;
        @BindView(R.id.tv_textbook)
        TextView tvTextbook;
        @BindView(R.id.tv_package_name)
        TextView tvPackageName;
        @BindView(R.id.tv_course_num)
        TextView tvCourseNum;
        @BindView(R.id.tv_video_num)
        TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        TextView tvExerciseNum;
        @BindView(R.id.tv_favorable_super_coin_price)
        TextView tvFavorableSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price)
        TextView tvSuperCoinPrice;
        @BindView(R.id.tv_super_coin_price_line)
        TextView tvSuperCoinPriceLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
