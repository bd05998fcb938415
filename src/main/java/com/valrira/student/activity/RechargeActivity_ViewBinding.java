/*
 * Binds RechargeActivity's annotated view fields to the views under a given root view, in
 * ButterKnife's generated form. The constructor looks up each id and assigns it to the matching
 * field; unbind reverses this by nulling the same fields, and the binding keeps its reference to
 * the activity only until unbind runs.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field description goes into that error message.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
    target.balanceCoin = Utils.findRequiredViewAsType(source, R.id.balance_coin, "field 'balanceCoin'", TextView.class);
    target.tvCoinValue = Utils.findRequiredViewAsType(source, R.id.tv_coin_value, "field 'tvCoinValue'", TextView.class);
    target.iconActivityRecharge = Utils.findRequiredViewAsType(source, R.id.icon_activity_recharge, "field 'iconActivityRecharge'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.layout_account, "field 'layoutAccount'", RelativeLayout.class);
    target.iconHelp = Utils.findRequiredViewAsType(source, R.id.icon_help, "field 'iconHelp'", TextView.class);
    target.layoutCriditsExplain = Utils.findRequiredViewAsType(source, R.id.layout_cridits_explain, "field 'layoutCriditsExplain'", RelativeLayout.class);
    // The view field is typed as plain View, so no cast is needed and findRequiredView is used
    // instead.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.layoutSort = Utils.findRequiredViewAsType(source, R.id.layout_sort, "field 'layoutSort'", RelativeLayout.class);
    target.btnOnline = Utils.findRequiredViewAsType(source, R.id.btn_online, "field 'btnOnline'", LinearLayout.class);
    target.btnCard = Utils.findRequiredViewAsType(source, R.id.btn_card, "field 'btnCard'", LinearLayout.class);
    target.iconOnline = Utils.findRequiredViewAsType(source, R.id.icon_online, "field 'iconOnline'", TextView.class);
    target.iconCard = Utils.findRequiredViewAsType(source, R.id.icon_card, "field 'iconCard'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree so those views
    // can be collected after unbind.
    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.layoutTopbar = null;
    target.balanceCoin = null;
    target.tvCoinValue = null;
    target.iconActivityRecharge = null;
    target.tvAccount = null;
    target.layoutAccount = null;
    target.iconHelp = null;
    target.layoutCriditsExplain = null;
    target.view = null;
    target.layoutSort = null;
    target.btnOnline = null;
    target.btnCard = null;
    target.iconOnline = null;
    target.iconCard = null;
  }
}
