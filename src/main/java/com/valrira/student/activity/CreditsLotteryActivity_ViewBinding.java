/*
 * Connects CreditsLotteryActivity's view fields to the views under a given root by id, checking
 * each for its expected class, and sets them all back to null on unbind.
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
import com.valrira.student.view.LotteryAutoScrollView;

public class CreditsLotteryActivity_ViewBinding implements Unbinder {
  private CreditsLotteryActivity target;

  /**
   * Every lookup uses findRequiredViewAsType, so a missing id or a view of another class throws
   * here instead of leaving a null field; the quoted field name goes into that error.
   */
  public CreditsLotteryActivity_ViewBinding(CreditsLotteryActivity target, View source) {
    this.target = target;

    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvMyCredits = Utils.findRequiredViewAsType(source, R.id.tv_my_credits, "field 'tvMyCredits'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", ImageView.class);
    target.ivWheel = Utils.findRequiredViewAsType(source, R.id.iv_wheel, "field 'ivWheel'", ImageView.class);
    target.rlWheel = Utils.findRequiredViewAsType(source, R.id.rl_wheel, "field 'rlWheel'", RelativeLayout.class);
    target.tvHaveCreditsNum = Utils.findRequiredViewAsType(source, R.id.tv_have_credits_num, "field 'tvHaveCreditsNum'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.lasv = Utils.findRequiredViewAsType(source, R.id.lasv, "field 'lasv'", LotteryAutoScrollView.class);
  }

  @Override
  public void unbind() {
    CreditsLotteryActivity target = this.target;
    // Copying and then nulling target means a second unbind reaches this check and throws instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the ten fields set in the constructor are cleared; myInfo, lotteryTimes and drawing are
    // left as they are.
    target.ivTitle = null;
    target.tvMyCredits = null;
    target.rlTitle = null;
    target.ivBg = null;
    target.btnStart = null;
    target.ivWheel = null;
    target.rlWheel = null;
    target.tvHaveCreditsNum = null;
    target.llContent = null;
    target.lasv = null;
  }
}
