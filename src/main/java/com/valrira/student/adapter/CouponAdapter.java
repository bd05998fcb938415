/*
 * Binds the user's coupons into item_coupon rows, showing the value with 元, the filter text, and
 * 有效期至 followed by the expiry time. The mode given at construction sets the value color for every
 * row at once.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.student.R;
import com.icy.libhttp.model.CouponValidBean;

import java.util.List;

/**
 * 我的优惠券列表适配器：面值、使用条件和有效期；mode 为 "expired" 时面值显示为灰色
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    private Context context;
    private List<CouponValidBean.UserTicket> coupons;
    /**
     * Applies to all rows; only the exact string "expired" turns them grey.
     */
    private String mode;

    public CouponAdapter(Context context, List<CouponValidBean.UserTicket> coupons, String mode) {
        this.context = context;
        this.coupons = coupons;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // The list is kept as passed, not copied, so a caller that changes it must notify the
        // adapter itself.
        return coupons.size();
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        CouponValidBean.UserTicket coupon = coupons.get(position);
        holder.valueView.setText(coupon.getVal() + "元");
        // Writing the literal first means a null mode just picks orange #FF6600; expired rows get
        // grey #999999.
        holder.valueView.setTextColor("expired".equals(mode) ? Color.rgb(0x99, 0x99, 0x99) : Color.rgb(0xff, 0x66, 0x00));
        holder.filterView.setText(coupon.getFilter());
        holder.expireView.setText("有效期至" + coupon.getExpire_time());
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets text and color.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView valueView;
        TextView filterView;
        TextView expireView;

        CouponViewHolder(View view) {
            super(view);
            valueView = (TextView) view.findViewById(R.id.tv_coupon_value);
            filterView = (TextView) view.findViewById(R.id.tv_coupon_filter);
            expireView = (TextView) view.findViewById(R.id.tv_coupon_expire);
        }
    }
}
