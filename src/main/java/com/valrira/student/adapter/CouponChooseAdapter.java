/*
 * Shows CouponBean rows in the item_coupon layout, with the check mark on selectedPosition only.
 * It starts at 0, so the first coupon is marked until setSelectedPosition moves the mark.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;

import coupon.CouponBean;

import java.util.List;

/**确认订单时选择优惠券的列表适配器，选中的一张打勾，默认第一张*/
public class CouponChooseAdapter extends ArrayAdapter<CouponBean> {
    /**
     * An index into the list. A value past the end matches no row, so nothing is marked.
     */
    private int selectedPosition = 0;

    public CouponChooseAdapter(Context context, List<CouponBean> coupons) {
        super(context, 0, coupons);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws so the old row loses the mark and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon, parent, false);
        }
        CouponBean coupon = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_coupon_value)).setText(coupon.getDiscount() + "元");
        ((TextView) convertView.findViewById(R.id.tv_coupon_filter)).setText(coupon.getFilter());
        ((TextView) convertView.findViewById(R.id.tv_coupon_expire)).setText("有效期至" + coupon.getExpireTime());
        // INVISIBLE rather than GONE keeps the mark's space, so checked and unchecked rows lay out
        // alike.
        convertView.findViewById(R.id.iv_coupon_check).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
