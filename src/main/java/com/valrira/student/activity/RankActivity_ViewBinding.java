/*
 * Binds the seven @BindView fields of RankActivity to views found by id under the given source
 * view. It uses ButterKnife's optional lookup, so a missing id leaves the field null instead of
 * failing. unbind clears the same fields and the stored target, and a second unbind finds the
 * target null and throws IllegalStateException.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.valrira.student.R;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  public RankActivity_ViewBinding(RankActivity target, View source) {
    this.target = target;

    target.tvLeft = Utils.findOptionalViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.ivBg = Utils.findOptionalViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivIcon = Utils.findOptionalViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvNick = Utils.findOptionalViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tl = Utils.findOptionalViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
    target.tvRight = Utils.findOptionalViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.vpActivityRank = Utils.findOptionalViewAsType(source, R.id.vp_activity_rank, "field 'vpActivityRank'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RankActivity target = this.target;
    // The stored target doubles as the bound state, so unbinding twice is rejected rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.ivBg = null;
    target.ivIcon = null;
    target.tvNick = null;
    target.tl = null;
    target.tvRight = null;
    target.vpActivityRank = null;
  }
}
