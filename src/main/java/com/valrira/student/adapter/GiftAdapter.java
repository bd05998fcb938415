/*
 * Binds gift items from a caller-owned list into RecyclerView rows and reports taps through two
 * listeners: one for the favourite icon and one for the whole row. The list is kept by reference,
 * so after the caller changes it in place, the caller must also notify the adapter. Each bind
 * reloads the image and rewires both click handlers for the current position.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.util.ImageManager;

import de.GiftItem;

import java.util.List;

/**
 * 积分商城礼品列表适配器：图片、名称、积分和收藏按钮。列表由调用方持有并就地修改
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    private List<GiftItem> gifts;
    private Context context;
    private ImageManager imageManager;
    /**
     * This listener is called without a null check when the icon is tapped, so it must be set
     * before rows can be clicked; the same holds for itemClickListener.
     */
    private OnFavouriteClickListener favouriteClickListener;
    private OnItemClickListener itemClickListener;

    public interface OnFavouriteClickListener {
        void onFavouriteClick(ImageView imageView, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * @param type 列表类型，1 为积分商城的礼品列表
     */
    public GiftAdapter(List<GiftItem> gifts, Context context, int type) {
        this.gifts = gifts;
        this.context = context;
        imageManager = new ImageManager(context);
    }

    public void setOnFavouriteClickListener(OnFavouriteClickListener listener) {
        favouriteClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position) {
        GiftItem gift = gifts.get(position);
        imageManager.loadImage(gift.getImage(), holder.ivGiftImg);
        holder.tvGiftName.setText(gift.getTitle());
        // Appends the unit to the price; for example, a price of 200 shows as "200积分".
        holder.tvGiftCredits.setText(gift.getPrice() + "积分");
        // A favorite value of 0 shows the empty icon; any other value shows the filled one.
        holder.ivFavourite.setImageResource(gift.getFavorite() == 0 ? R.mipmap.icon_favourite_no : R.mipmap.icon_favourite_yes);
        holder.ivFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the icon view itself so the listener can switch its image directly;
                // the position is the one captured at this bind.
                favouriteClickListener.onFavouriteClick(holder.ivFavourite, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Looks up its four views once per created row, so rebinding makes no findViewById calls.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGiftImg;
        TextView tvGiftName;
        TextView tvGiftCredits;
        ImageView ivFavourite;

        GiftViewHolder(View view) {
            super(view);
            ivGiftImg = (ImageView) view.findViewById(R.id.iv_gift_img);
            tvGiftName = (TextView) view.findViewById(R.id.tv_gift_name);
            tvGiftCredits = (TextView) view.findViewById(R.id.tv_gift_credits);
            ivFavourite = (ImageView) view.findViewById(R.id.iv_favourite);
        }
    }
}
