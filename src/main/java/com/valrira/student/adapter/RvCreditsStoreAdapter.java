/*
 * Shows gift products from a points store in a grid, one CreditsGiftViewHolder per ProductsBean.
 * onCreateViewHolder inflates item_rv_credits_gift. onBindViewHolder fills in the image, title,
 * price and exchange count, then sets the item's top margin by position.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.CreditsGiftBean;
import com.icy.libutil.DensityUtil;

/**
 * Des：积分商城适配器
 */

public class RvCreditsStoreAdapter extends BaseRecyclerAdapter<CreditsGiftBean.ProductsBean, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindViewHolder((CreditsGiftViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public RvCreditsStoreAdapter(Context context) {
        super(context);
    }


    public CreditsGiftViewHolder createHolder(final ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.item_rv_credits_gift, viewGroup, false);
        return new CreditsGiftViewHolder(v);
    }

    public void bindViewHolder(final CreditsGiftViewHolder holder, final int position) {
        // The adapter is typed to ProductsBean, so the item needs no cast.
        CreditsGiftBean.ProductsBean bean = getDataList().get(position);
        // 礼物图片
        imageLoader.loadImage(bean.getImage_small(), holder.ivGiftImg);
        holder.tvGiftName.setText(bean.getTitle());// 礼物描述
        holder.tvGiftCredits.setText(bean.getPrice());// 兑金额
        // The count is appended to fixed text, e.g. 12 shows "12次兑换".
        holder.tvExchangeRecord.setText(bean.getSell_number()+"次兑换");// 兑换记录

        // 设置第一行的那个布局的顶部高度
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // The cast above needs GridLayoutManager.LayoutParams, which the item has when the list
        // uses a GridLayoutManager. Positions 0 and 1 get a 15dp top margin. Every other position
        // is set back to 0, because a recycled view may still carry the margin from position 0 or
        // 1.
        if (position == 0 || position == 1) {
            int margin = DensityUtil.dp2px(context, 15);
            params.topMargin = margin;
        } else {
            params.topMargin = 0;
        }
        // Setting the params again makes the view lay out with the new margin.
        holder.itemView.setLayoutParams(params);
    }

    static class CreditsGiftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_gift_img)
        ImageView ivGiftImg;
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;
        @BindView(R.id.tv_gift_credits)
        TextView tvGiftCredits;
        @BindView(R.id.tv_exchange_record)
        TextView tvExchangeRecord;

        CreditsGiftViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
