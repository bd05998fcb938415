/*
 * Lists valid coupons and, when opened from order confirmation, returns the tapped coupon to the
 * caller. The constructor picks type 1 for the inherited list. onCreateView adds tap handling only
 * in order mode, and onCouponsLoaded hands the loaded rules text to the host.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.icy.libhttp.model.CouponValidBean;

import itemclick.ItemClickListener;

/**
 * Description 有效优惠券fragment。从确认订单页进来（type 为 "order"）时点一张券即选用：
 * 以结果码 26 返回 checkedId 和面值 value；再点已选的那张则不用券（value 为 0）。
 */
public class ValidCouponFragment extends ExpiredCouponFragment {

    /**
     * 宿主取得优惠券使用规则
     */
    public interface OnRulesLoadListener {
        void setRules(String rulesText);
    }

    public ValidCouponFragment() {
        type = 1;
        kind = "valid";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This "type" argument is the mode string and is separate from the int type field.
        if ("order".equals(getArguments().getString("type"))) {
            recyclerView.addOnItemTouchListener(new ItemClickListener(recyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    chooseCoupon(coupons.get(vh.getAdapterPosition()));
                }
            });
        }
        return view;
    }

    /**
     * 订单金额不到券的使用门槛时不能选
     */
    private void chooseCoupon(CouponValidBean.UserTicket coupon) {
        // filter and val are numeric strings. For example, filter "100" with an amount of 80 only
        // shows a toast and leaves the screen open, while an amount of 120 returns the coupon's
        // ut_id and the value parsed from val.
        Bundle args = getArguments();
        Intent intent = new Intent();
        // Tapping the coupon whose ut_id equals the checkedId argument clears the choice.
        if (coupon.getUt_id().equals(args.getString("checkedId"))) {
            intent.putExtra("checkedId", "");
            intent.putExtra("value", 0);
        } else if (Integer.parseInt(coupon.getFilter()) > args.getInt("amount")) {
            Toast.makeText(getActivity(), "订单金额未达到该优惠券的使用条件", Toast.LENGTH_SHORT).show();
            return;
        } else {
            intent.putExtra("checkedId", coupon.getUt_id());
            intent.putExtra("value", Integer.parseInt(coupon.getVal()));
        }
        getActivity().setResult(26, intent);
        getActivity().finish();
    }

    /**
     * The host activity must implement OnRulesLoadListener, or the cast throws ClassCastException.
     */
    @Override
    protected void onCouponsLoaded(CouponValidBean data) {
        ((OnRulesLoadListener) getActivity()).setRules(data.getRules());
    }
}
