/*
 * Only the constructor differs: it sets inherited type 3 and kind "used".
 */
package com.valrira.student.fragment;

/**
 * Description 已使用优惠券fragment：与过期优惠券同一列表，取 type 3
 */
public class UsedCouponFragment extends ExpiredCouponFragment {

    public UsedCouponFragment() {
        type = 3;
        kind = "used";
    }
}
