/*
 * Shows store goods held in the inherited dataList as grid cells and forwards cell taps to a
 * listener. clearData and refresh are separate methods so the list can be emptied and refilled
 * before a single redraw.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.CriditsStoreBean;

/**
 * 积分商城首页的礼品网格适配器（热门、科学两栏共用）
 */
public class GoodsAdapter extends BaseRecyclerAdapter {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GoodsAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearData() {
        // Clears without notifying, so refresh must follow before the RecyclerView lays out again;
        // otherwise it may bind positions that no longer exist.
        dataList.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.item_rv_credits_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
        // Every entry in dataList must be a CriditsStoreBean.GoodsBean, or this cast throws
        // ClassCastException.
        CriditsStoreBean.GoodsBean bean = (CriditsStoreBean.GoodsBean) dataList.get(position);
        // Loads the small image variant through the inherited imageLoader.
        imageLoader.loadImage(bean.getImage_small(), holder.ivGiftImg);
        holder.tvGiftName.setText(bean.getTitle());
        holder.tvGiftCredits.setText(bean.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener has no null check, so setOnItemClickListener must be called before any
                // cell is tapped.
                listener.onItemClick(v, position);
            }
        });
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGiftImg;
        TextView tvGiftName;
        TextView tvGiftCredits;

        GoodsViewHolder(View view) {
            super(view);
            ivGiftImg = (ImageView) view.findViewById(R.id.iv_gift_img);
            tvGiftName = (TextView) view.findViewById(R.id.tv_gift_name);
            tvGiftCredits = (TextView) view.findViewById(R.id.tv_gift_credits);
        }
    }
}
