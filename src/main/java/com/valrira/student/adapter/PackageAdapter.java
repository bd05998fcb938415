/*
 * Renders each package's image, title, counts, prices and buyer count into a row, and makes the
 * row open PackageDetailActivity for that package. Every bind overwrites all fields and the click
 * listener, so a recycled row never keeps another package's data or target.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.util.ImageManager;

import de.PackageBean;

import java.util.List;

/**套餐列表适配器，点击一行进入该套餐的详情*/
public class PackageAdapter extends ArrayAdapter<PackageBean> {
    private ImageManager imageManager;

    public PackageAdapter(Context context, List<PackageBean> packages) {
        super(context, 0, packages);
        imageManager = new ImageManager(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_rv_package, parent, false);
        }
        // Declared final so the click listener below can capture this row's bean.
        final PackageBean bean = getItem(position);
        // One ImageManager, created with the adapter, loads the picture for every row.
        imageManager.loadImage(bean.img, (ImageView) convertView.findViewById(R.id.iv_package_pic));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.title);
        ((TextView) convertView.findViewById(R.id.tv_course_num)).setText(bean.courseNum + "个");
        ((TextView) convertView.findViewById(R.id.tv_video_num)).setText(bean.videoNum + "集");
        ((TextView) convertView.findViewById(R.id.tv_exercise_num)).setText(bean.questionNum + "题");
        ((TextView) convertView.findViewById(R.id.tv_favorable_super_coin_price)).setText(bean.price);
        ((TextView) convertView.findViewById(R.id.tv_super_coin_price)).setText(bean.yprice);
        ((TextView) convertView.findViewById(R.id.tv_package_buyer_num)).setText(String.format(getContext().getString(R.string.package_buyer), bean.buyerNum));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PackageDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the package id under the "sid" key of the extras
                // bundle.
                bundle.putString("sid", bean.id);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}
