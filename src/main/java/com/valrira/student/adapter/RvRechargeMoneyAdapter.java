/*
 * Shows a fixed grid of nine recharge tiers and reports taps to a RechargeSelectListener. Rows
 * come from three parallel static arrays, not from the base adapter's data list. onBindViewHolder
 * has two display modes. Original-price mode shows the plain amount with no flags. Discount mode
 * shows the discounted amount, a coin-bonus flag and, for two tiers, a second flag.
 * selectedPosition is shared by binding and the click handlers: the selected tile is drawn
 * disabled, and a tap moves the selection and refreshes the list. updatePriceMode switches modes
 * at runtime.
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

/**
 * 功能：充值页面充值金额RecyclerView适配器
 */
public class RvRechargeMoneyAdapter extends BaseRecyclerAdapter<Object, RvRechargeMoneyAdapter.ViewHolder> {
    /**
     * amounts, discountedAmounts and coinIcons are indexed by the same position. getItemCount uses
     * amounts.length, so all three must keep the same length (nine).
     */
    private static final int[] amounts={100,300,500,1000,2000,3000,4000,5000,6000};
    private static final int[] discountedAmounts={98,298,488,998,1998,2998,3998,4998,5898};
    private static final int[] coinIcons={R.mipmap.give_40_super_coin_icon, R.mipmap.give_150_super_coin_icon,R.mipmap.give_400_super_coin_icon,
                                                        R.mipmap.give_600_super_coin_icon  , R.mipmap.give_1300_super_coin_icon, R.mipmap.give_2500_super_coin_icon,
                                            R.mipmap.give_3000_super_coin_icon  ,       R.mipmap.give_4000_super_coin_icon,   R.mipmap.give_5898_super_coin_icon};
    private RechargeSelectListener listener;
    /**
     * Starts at 0, so the first tier is shown as selected until the caller or a tap changes it.
     */
    private int selectedPosition;
    private boolean originalPriceMode=false;  //原价模式
    private boolean cannotBuySuperCoin=false;  // 是否不能给予超级币

    public RvRechargeMoneyAdapter(Context context, boolean originalPriceMode, boolean cannotBuySuperCoin) {
        super(context);
        this.originalPriceMode = originalPriceMode;
        this.cannotBuySuperCoin = cannotBuySuperCoin;
    }

    /**
     * Moves the selection without calling the listener and rebinds every row, so exactly one tile
     * ends up disabled.
     */
    public void setSelectedPosition(int position){
        selectedPosition=position;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view=inflater.inflate(R.layout.item_recharge_money,parent,false);
        return new ViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return amounts.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rows are recycled, so each branch sets every flag's visibility itself. Otherwise a flag
        // shown in one mode or tier could linger on another row.
        if (originalPriceMode) {
            if (holder.ivBottomLeftFlag.getVisibility()==View.VISIBLE){
                holder.ivBottomLeftFlag.setVisibility(View.GONE);
            }
            if (holder.ivTopRightFlag.getVisibility()==View.VISIBLE){
                holder.ivTopRightFlag.setVisibility(View.GONE);
            }
          holder.tvRecharge.setText(amounts[position]+"元");
          if (selectedPosition==position){
              holder.tvRecharge.setEnabled(false);
          }else {
              holder.tvRecharge.setEnabled(true);
          }
          // Requires setRechargeListener to have been called before any tap, since the listener is
          // used directly.
          holder.tvRecharge.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  listener.onRechargeSelected(amounts[position],position);
                  // The rebind runs on a later layout pass, so it still sees the selectedPosition
                  // assigned just after. Disabling v gives immediate feedback until then.
                  notifyDataSetChanged();
                  selectedPosition=position;
                  v.setEnabled(false);
              }
          });
        } else {   //正常使用打折模式
          if (holder.ivTopRightFlag.getVisibility()==View.GONE){
              holder.ivTopRightFlag.setVisibility(View.VISIBLE);
          }
          // Set first for every tier. For position 2 it is overwritten just below, depending on
          // cannotBuySuperCoin.
          holder.ivTopRightFlag.setImageResource(coinIcons[position]);
          // Position 2 is the 500 tier (488 discounted). It gets both a top-right and a
          // bottom-left flag, whose images depend on cannotBuySuperCoin.
          if (position==2){    //400的档次，设置两个标签
              holder.ivBottomLeftFlag.setVisibility(View.VISIBLE);
              if (cannotBuySuperCoin){
                  holder.ivTopRightFlag.setImageResource(R.mipmap.give_400_cannot_buy_super_coin_icon);
                  holder.ivBottomLeftFlag.setImageResource(R.mipmap.cannot_buy_one_time);
              }else {
                  holder.ivTopRightFlag.setImageResource(R.mipmap.give_400_super_coin_icon);
                  holder.ivBottomLeftFlag.setImageResource(R.mipmap.purchase_one_time_icon);
              }
          }else if (position==5){  //2500的档次
              holder.ivBottomLeftFlag.setVisibility(View.VISIBLE);
              holder.ivBottomLeftFlag.setImageResource(R.mipmap.recommed_icon);
          }else {
              holder.ivBottomLeftFlag.setVisibility(View.GONE);
          }
          holder.tvRecharge.setText(discountedAmounts[position]+"元");
          if (selectedPosition==position){
              holder.tvRecharge.setEnabled(false);
          }else {
              holder.tvRecharge.setEnabled(true);
          }
          holder.tvRecharge.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The listener always gets the discounted amount. For example, tapping position
                  // 2 reports 488 even when the selection does not move.
                  listener.onRechargeSelected(discountedAmounts[position],position);
                  if (position!=2){
                      notifyDataSetChanged();
                      selectedPosition=position;
                      v.setEnabled(false);
                  }else {
                      // With cannotBuySuperCoin set, a tap on position 2 still notifies the
                      // listener, but the highlighted tier and enabled states stay as they were.
                      if (!cannotBuySuperCoin){// 不能购买时不改变选中状态
                          notifyDataSetChanged();
                          selectedPosition=position;
                          v.setEnabled(false);
                      }
                  }
              }
          });
        }
    }

    public void  setRechargeListener(RechargeSelectListener listener){
        this.listener=listener;
    }
   static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_recharge)
        TextView tvRecharge;
        @BindView(R.id.iv_top_right_flag)
        ImageView ivTopRightFlag;
        @BindView(R.id.iv_left_bottom_flag)
        ImageView ivBottomLeftFlag;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public interface RechargeSelectListener{
        void onRechargeSelected(int amount,int position);
    }

    /**
     * Refreshes only when a flag actually changes. If both change, notifyDataSetChanged runs
     * twice, and both passes rebind from the final field values.
     */
    public void updatePriceMode(boolean originalPriceMode,boolean cannotBuySuperCoin) {
        //有差异就刷新列表
        if (this.originalPriceMode != originalPriceMode) {
            this.originalPriceMode = originalPriceMode;
            notifyDataSetChanged();

        }
        //有差异就刷新列表
        if (this.cannotBuySuperCoin != cannotBuySuperCoin) {
            this.cannotBuySuperCoin = cannotBuySuperCoin;
            notifyDataSetChanged();
        }
    }
}
