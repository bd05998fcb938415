/*
 * Attaches the views of a credit-rank row to RvCreditRankAdapter.CreditRankViewHolder and detaches
 * them on unbind. Views are found by id under the given root and cast to each field's type.
 * divider is kept as a plain View, so any view type is accepted for it.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvCreditRankAdapter$CreditRankViewHolder_ViewBinding implements Unbinder {
  private RvCreditRankAdapter.CreditRankViewHolder target;

  public RvCreditRankAdapter$CreditRankViewHolder_ViewBinding(
      RvCreditRankAdapter.CreditRankViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong type throws with the quoted field name, so the bound layout must
    // hold all seven ids.
    target.ivItemRankAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_rank_avatar, "field 'ivItemRankAvatar'", ImageView.class);
    target.tvItemRankNick = Utils.findRequiredViewAsType(source, R.id.tv_item_rank_nick, "field 'tvItemRankNick'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RvCreditRankAdapter.CreditRankViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemRankAvatar = null;
    target.tvItemRankNick = null;
    target.tvRank = null;
    target.tvCredits = null;
    target.tvJifen = null;
    target.divider = null;
    target.rl = null;
  }
}
