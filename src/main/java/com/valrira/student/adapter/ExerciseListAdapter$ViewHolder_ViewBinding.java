/*
 * Looks up the four views of one exercise row by id, stores them in an
 * ExerciseListAdapter.ViewHolder, and clears them again in unbind. Every lookup is required and
 * typed, so a layout missing one of these ids, or holding a view of another type, fails when the
 * row is created.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.CircleProgressView;

public class ExerciseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExerciseListAdapter.ViewHolder target;

  public ExerciseListAdapter$ViewHolder_ViewBinding(ExerciseListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cpvExerciseProgress = Utils.findRequiredViewAsType(source, R.id.cpv_exercise_progress, "field 'cpvExerciseProgress'", CircleProgressView.class);
    target.tvExerciseName = Utils.findRequiredViewAsType(source, R.id.tv_exercise_name, "field 'tvExerciseName'", TextView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseListAdapter.ViewHolder target = this.target;
    // Clearing the holder reference first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cpvExerciseProgress = null;
    target.tvExerciseName = null;
    target.tvVideoTitle = null;
    target.tvProgress = null;
  }
}
