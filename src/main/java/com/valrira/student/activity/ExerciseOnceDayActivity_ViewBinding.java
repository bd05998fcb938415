/*
 * Binds views in ExerciseOnceDayActivity's layout to that activity's fields, and releases them
 * later. The constructor looks up each id in the given source view and assigns the view, cast to
 * the expected type, to the matching field on target. unbind then nulls those same fields and
 * drops the target reference. The two lists must stay in step: every field assigned in the
 * constructor is cleared in unbind.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.NoScrollViewPager;
import com.valrira.student.view.TopBar;

public class ExerciseOnceDayActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ExerciseOnceDayActivity target;

  public ExerciseOnceDayActivity_ViewBinding(ExerciseOnceDayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so a layout mismatch fails at bind time.
    target.vpExercise = Utils.findRequiredViewAsType(source, R.id.vp_exercise, "field 'vpExercise'", NoScrollViewPager.class);
    target.ivStateBg = Utils.findRequiredViewAsType(source, R.id.iv_state_bg, "field 'ivStateBg'", ImageView.class);
    target.tvLoadingCount = Utils.findRequiredViewAsType(source, R.id.tv_loading_count, "field 'tvLoadingCount'", TextView.class);
    target.tvContinueCount = Utils.findRequiredViewAsType(source, R.id.tv_continue_count, "field 'tvContinueCount'", TextView.class);
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    target.rlContinue = Utils.findRequiredViewAsType(source, R.id.rl_continue, "field 'rlContinue'", RelativeLayout.class);
    target.fmState = Utils.findRequiredViewAsType(source, R.id.fm_state, "field 'fmState'", FrameLayout.class);
    target.tvStateDes = Utils.findRequiredViewAsType(source, R.id.tv_state_des, "field 'tvStateDes'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // Field names need not match the ids: tv_add_count goes to tvAddCounts and tv_add_rank to
    // tvAddRanks.
    target.tvAddCounts = Utils.findRequiredViewAsType(source, R.id.tv_add_count, "field 'tvAddCounts'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvAddRanks = Utils.findRequiredViewAsType(source, R.id.tv_add_rank, "field 'tvAddRanks'", TextView.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.tvAddCredits = Utils.findRequiredViewAsType(source, R.id.tv_add_credits, "field 'tvAddCredits'", TextView.class);
    target.llCounts = Utils.findRequiredViewAsType(source, R.id.ll_counts, "field 'llCounts'", LinearLayout.class);
    target.rlFirst = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rlFirst'", RelativeLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
  }

  @Override
  public void unbind() {
    ExerciseOnceDayActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from keeping the old views after unbinding.
    target.vpExercise = null;
    target.ivStateBg = null;
    target.tvLoadingCount = null;
    target.tvContinueCount = null;
    target.tvContinue = null;
    target.rlContinue = null;
    target.fmState = null;
    target.tvStateDes = null;
    target.tvCount = null;
    target.tvAddCounts = null;
    target.tvRank = null;
    target.tvAddRanks = null;
    target.tvCredits = null;
    target.tvAddCredits = null;
    target.llCounts = null;
    target.rlFirst = null;
    target.rlBottom = null;
    target.tvChoose = null;
    target.topbar = null;
  }
}
