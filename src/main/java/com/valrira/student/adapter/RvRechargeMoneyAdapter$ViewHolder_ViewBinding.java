/*
 * Binds the three views of a recharge-amount row, the amount text and two corner flag images, into
 * the adapter's ViewHolder by resource id, and clears them on unbind. The constructor does every
 * lookup at once. unbind nulls its own reference first, so a second call throws instead of
 * clearing twice.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvRechargeMoneyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvRechargeMoneyAdapter.ViewHolder target;

  public RvRechargeMoneyAdapter$ViewHolder_ViewBinding(RvRechargeMoneyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or has another view type; the
    // quoted field name goes into that error.
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.ivTopRightFlag = Utils.findRequiredViewAsType(source, R.id.iv_top_right_flag, "field 'ivTopRightFlag'", ImageView.class);
    target.ivBottomLeftFlag = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom_flag, "field 'ivBottomLeftFlag'", ImageView.class);
  }

  @Override
  public void unbind() {
    RvRechargeMoneyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecharge = null;
    target.ivTopRightFlag = null;
    target.ivBottomLeftFlag = null;
  }
}
