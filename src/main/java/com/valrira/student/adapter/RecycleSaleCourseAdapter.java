/*
 * Feeds a RecyclerView of discounted courses from a list of IndexItemBean. The constructor works
 * out one image size for a two-column layout, and every bind applies it. Each card shows the
 * title, the current price and the struck-through original price.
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
import com.valrira.student.util.TextWidthUtil;
import com.icy.libhttp.model.IndexItemBean;
import com.icy.libutil.DensityUtil;

import display.DisplayUtils;
import imageloader.ImageLoader2;

import java.util.List;

public class RecycleSaleCourseAdapter extends BaseRecyclerAdapter {
    private int itemWidth;
    private int itemHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSaleViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSaleViewHolder(parent, viewType);
    }

    public RecycleSaleCourseAdapter(Context context, List items) {
        super(context, items);

        // The card width is half of the screen width less 32dp of margin. On a 1080px screen at
        // density 3, that is (1080 - 96) / 2 = 492.
        int margin = DensityUtil.dp2px(context, 32.0F);
        itemWidth = (DisplayUtils.getScreenWidth(context) - margin) / 2;
        float ratio = DensityUtil.dp2px(context, 171.0F) / (float) DensityUtil.dp2px(context, 115.0F);
        // Keeps a 171:115 width-to-height ratio. 492 divided by about 1.487 truncates to 330.
        itemHeight = (int) (itemWidth / ratio);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course_pic)
        ImageView ivCoursePic;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_now_price)
        TextView tvNowPrice;
        @BindView(R.id.tv_old_price)
        TextView tvOldPrice;
        @BindView(R.id.tv_old_price_line)
        TextView tvOldPriceLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ViewHolder createSaleViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sale_course_item_layout, null);
        return new ViewHolder(view);
    }

    public void bindSaleViewHolder(ViewHolder holder, int position) {
        IndexItemBean bean = (IndexItemBean) items.get(position);

        // The params are changed in place to the computed size, so the image view matches the size
        // requested from the loader.
        ViewGroup.LayoutParams lp = holder.ivCoursePic.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        ImageLoader2.getInstance().loadImage(bean.getPic_url(), holder.ivCoursePic, itemWidth, itemHeight);

        holder.tvCourseName.setText(bean.getTitle());
        holder.tvNowPrice.setText(bean.getPrice());// 打折之后的价格
        holder.tvOldPrice.setText(bean.getYprice()); // 原来的价格
        // Widens the strike line to the old price's measured text width plus 2 pixels, so it
        // covers the whole price.
        holder.tvOldPriceLine.setWidth(TextWidthUtil.getTextWidth(holder.tvOldPrice) + 2);
    }
}
