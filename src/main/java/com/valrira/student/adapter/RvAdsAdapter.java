/*
 * Binds information items from the inherited dataList into rows that show the title, description,
 * image and date, with the holder's views found by ButterKnife. No click handling is set up here.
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
import com.icy.libhttp.model.InfomationBean;

import java.util.List;

/**
 * 首页资讯推荐：标题、简介、图片和日期；点击由宿主页面处理
 */
public class RvAdsAdapter extends BaseRecyclerAdapter {

    public RvAdsAdapter(Context context, List list) {
        // The raw list goes to the superclass, and onBindViewHolder casts each entry, so the list
        // must hold only InfomationBean.DataBeanX.DataBean items.
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_rv_ads, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        InfomationBean.DataBeanX.DataBean bean = (InfomationBean.DataBeanX.DataBean) dataList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getDescription());
        // The date line below keeps the text before the first space; a create_time with no space
        // is shown whole.
        imageLoader.loadImage(bean.getImage(), holder.iv);
        // create_time 为 "yyyy-MM-dd HH:mm:ss"，只显示日期
        holder.tvDate.setText(bean.getCreate_time().split(" ")[0]);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_date)
        TextView tvDate;

        /**
         * ButterKnife fills the four annotated fields from the row view once, when the holder is
         * created.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
