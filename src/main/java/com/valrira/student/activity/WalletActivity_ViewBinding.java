/*
 * Wires `WalletActivity`'s annotated view fields to the views with matching ids inside a given
 * root view. `unbind` sets them back to null. The constructor assigns all eleven fields at once.
 * `unbind` may be called only once per instance.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * Each lookup throws if the id is absent from `source` or the view is not of the requested
   * class. The quoted field name only labels that error.
   */
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvBalanceValue = Utils.findRequiredViewAsType(source, R.id.tv_balance_value, "field 'tvBalanceValue'", TextView.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
    target.tvOnlineRecharge = Utils.findRequiredViewAsType(source, R.id.tv_online_recharge, "field 'tvOnlineRecharge'", TextView.class);
    target.tvCardRecharge = Utils.findRequiredViewAsType(source, R.id.tv_card_recharge, "field 'tvCardRecharge'", TextView.class);
    target.tvAddCoupon = Utils.findRequiredViewAsType(source, R.id.tv_add_coupon, "field 'tvAddCoupon'", TextView.class);
    target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    // This one field expects the custom `IconTextView`, so a plain `TextView` with this id fails
    // the type check.
    target.iconHelp = Utils.findRequiredViewAsType(source, R.id.icon_help, "field 'iconHelp'", IconTextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  /**
   * Clearing the fields releases the activity's references to its views once they are no longer
   * needed.
   */
  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second call finds `target` already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding holds no reference to the activity afterwards.
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvBalanceValue = null;
    target.layoutTopbar = null;
    target.tvOnlineRecharge = null;
    target.tvCardRecharge = null;
    target.tvAddCoupon = null;
    target.tvBlank = null;
    target.iconHelp = null;
    target.ll = null;
  }
}
