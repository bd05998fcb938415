/*
 * Fills a course catalogue list whose rows show a cover, title, description, video and exercise
 * counts, buyer count, current and old price, and a cart button. Each holder attaches its click
 * handlers once, in its constructor, and they act on whatever bean the last onBindViewHolder
 * stored through setItem. The cart button reports adds and removals to OnCartClickListener and
 * flips the bean's in-cart flag itself. Tapping the row opens the course detail screen for a
 * result.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.valrira.student.util.TextWidthUtil;
import com.valrira.student.view.IconTextView;
import com.icy.libhttp.model.IndexItemBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SaleCourseListAdapter extends BaseRecyclerAdapter<IndexItemBean, SaleCourseListAdapter.ViewHolder> {
    /**
     * Receives each cart action together with the bean and the row's cover image.
     */
    private OnCartClickListener listener;
    public interface OnCartClickListener {
        void addToCart(IndexItemBean bean, ImageView image);

        void removeFromCart(IndexItemBean bean, ImageView image);
    }
    public SaleCourseListAdapter(Context context, List<IndexItemBean> mList, OnCartClickListener listener) {
        super(context,mList);
        this.listener = listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_course_center, parent, false);
       return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IndexItemBean itemBean = items.get(position);
        imageLoader.loadImage(itemBean.getPic_url(),holder.ivPic);
        holder.tvTitle.setText(itemBean.getTitle());
        holder.tvDesc.setText(itemBean.getDesc());

        // Both counts are numeric strings and the larger one is shown: videos "12" and total "10"
        // display 12 episodes. A non-numeric value throws NumberFormatException.
        int videos = Integer.parseInt(itemBean.getVideos());
        int total_videos = Integer.parseInt(itemBean.getTotal_videos());
        int real_videos = total_videos > videos ? total_videos : videos;
        holder.tvVideo.setText("视频："+real_videos+"集");
        holder.tvExerc.setText("习题："+itemBean.getQ_num()+"题");
        holder.tvBuyCount.setText(itemBean.getBuyers()+"人购买");
        holder.tvPrice.setText(itemBean.getPrice());
        holder.tvCjbOldPrice.setText(itemBean.getYprice());
        // The strike line over the old price is sized to the measured text width plus 2 pixels. It
        // is set on every bind because each price has its own width.
        int x = TextWidthUtil.getTextWidth(holder.tvCjbOldPrice);
        holder.tvCjbOldPriceLine.setWidth(x+2);
        // Text and colour are set in both branches so a recycled holder never keeps the previous
        // row's button state. A bought course shows the purchased label in blue, whatever its cart
        // flag.
        if(itemBean.getHave_buy() ==1){
            holder.addShoppingCar.setText(context.getString(R.string.icon_right)+" 已购买");
            holder.addShoppingCar.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
        }else{
            holder.addShoppingCar.setText(itemBean.getIn_cart()==1?
                    context.getString(R.string.icon_remove)+" 移除购物车":
                    context.getString(R.string.icon_add)+" 添加购物车");
            holder.addShoppingCar.setTextColor(ContextCompat.getColor(context,R.color.font_orange));
        }
        // This must run on every bind, because the click handlers read item, not the position.
        holder.setItem(itemBean);
    }

    /**
     * The class is non-static so its handlers can reach the adapter's context and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        IndexItemBean item;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_exerc)
        TextView tvExerc;
        @BindView(R.id.tv_buy_count)
        TextView tvBuyCount;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_cjb_old_price)
        TextView tvCjbOldPrice;
        @BindView(R.id.tv_add_shoppingcar)
        IconTextView addShoppingCar;
        @BindView(R.id.tv_cjb_old_price_line)
        TextView tvCjbOldPriceLine;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            setupListeners();
        }

        private void setupListeners() {
            addShoppingCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the button do nothing for bought courses.
                    if (item.getHave_buy() == 1) {
                        //购买后 无法移除购物车
                    } else {
                        if (item.getIn_cart() == 1) {
                            //已在购物车中
                            MobclickAgent.onEvent(context, "coursecenter_addcart");
                            // The listener is told first, then the label and the bean's flag are
                            // updated here. The bean is the list's own object, so the new state
                            // survives rebinding.
                            listener.removeFromCart(item, ivPic);//购物车移除
                            addShoppingCar.setText(context.getString(R.string.icon_add) + " 添加购物车");
                            item.setIn_cart(0);
                        } else {
                            listener.addToCart(item, ivPic);
                            addShoppingCar.setText(context.getString(R.string.icon_remove) + " 移除购物车");
                            item.setIn_cart(1);
                        }
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context must be an Activity for the cast below. The result comes back to
                    // that Activity under request code 1111, and the course id travels under the
                    // cid key.
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("cid", item.getId());
                    intent.putExtras(extras);
                    ((Activity)context).startActivityForResult(intent,1111);
                }
            });
        }
        private void setItem(IndexItemBean itemBean) {
            this.item = itemBean;
        }
    }

}
