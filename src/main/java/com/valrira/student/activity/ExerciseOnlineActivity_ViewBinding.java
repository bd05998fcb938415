/*
 * Binds the views of ExerciseOnlineActivity from an inflated layout and releases them again. The
 * constructor looks up sixteen views in source by resource id and assigns each, as its expected
 * type, to a field of the activity. ButterKnife's findRequiredViewAsType throws if an id is
 * missing or the view has another type, so source must already hold the full layout. unbind nulls
 * every field that the constructor set, and it may be called only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class ExerciseOnlineActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can reach the activity; null means the bindings are already released.
   */
  private ExerciseOnlineActivity target;

  public ExerciseOnlineActivity_ViewBinding(ExerciseOnlineActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message if the id is missing from the
    // layout.
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TopBar.class);
    target.iconHard = Utils.findRequiredViewAsType(source, R.id.icon_hard, "field 'iconHard'", TextView.class);
    target.tvHard = Utils.findRequiredViewAsType(source, R.id.tv_hard, "field 'tvHard'", TextView.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCorrectDegree = Utils.findRequiredViewAsType(source, R.id.tv_correct_degree, "field 'tvCorrectDegree'", TextView.class);
    target.webviewExercise = Utils.findRequiredViewAsType(source, R.id.webview_exercise, "field 'webviewExercise'", WebView.class);
    target.btnEnd = Utils.findRequiredViewAsType(source, R.id.btn_end, "field 'btnEnd'", Button.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.ivAnswerResult = Utils.findRequiredViewAsType(source, R.id.iv_answer_result, "field 'ivAnswerResult'", ImageView.class);
    target.tvAnswerResult = Utils.findRequiredViewAsType(source, R.id.tv_answer_result, "field 'tvAnswerResult'", TextView.class);
    target.rlAnswerResult = Utils.findRequiredViewAsType(source, R.id.rl_answer_result, "field 'rlAnswerResult'", RelativeLayout.class);
    target.ivMultiple = Utils.findRequiredViewAsType(source, R.id.iv_multiple, "field 'ivMultiple'", ImageView.class);
    target.tvMultiple = Utils.findRequiredViewAsType(source, R.id.tv_multiple, "field 'tvMultiple'", TextView.class);
    target.rlMultiple = Utils.findRequiredViewAsType(source, R.id.rl_multiple, "field 'rlMultiple'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExerciseOnlineActivity target = this.target;
    // A second unbind fails here, because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so that any later call sees a released binding.
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they can be collected
    // after unbind.
    target.tb = null;
    target.iconHard = null;
    target.tvHard = null;
    target.tvCredits = null;
    target.tvTime = null;
    target.tvCorrectDegree = null;
    target.webviewExercise = null;
    target.btnEnd = null;
    target.tvCount = null;
    target.btnNext = null;
    target.ivAnswerResult = null;
    target.tvAnswerResult = null;
    target.rlAnswerResult = null;
    target.ivMultiple = null;
    target.tvMultiple = null;
    target.rlMultiple = null;
  }
}
