/*
 * Binds the homework screen's two exercise lists and top bar from its layout using ButterKnife's
 * Unbinder contract. The constructor stores each found view on the activity, failing if an ID is
 * missing or mistyped, and unbind clears them once.
 */
package com.valrira.student.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.TopBar;

public class DoHomeWorkNewActivity_ViewBinding implements Unbinder {
  private DoHomeWorkNewActivity target;

  public DoHomeWorkNewActivity_ViewBinding(DoHomeWorkNewActivity target, View source) {
    this.target = target;

    target.mlvExercise = Utils.findRequiredViewAsType(source, R.id.mlv_exercise, "field 'mlvExercise'", MyListView.class);
    target.mlvExerciseVideo = Utils.findRequiredViewAsType(source, R.id.mlv_exercise_video, "field 'mlvExerciseVideo'", MyListView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
  }

  @Override
  public void unbind() {
    DoHomeWorkNewActivity target = this.target;
    // A second unbind fails here, because the member was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlvExercise = null;
    target.mlvExerciseVideo = null;
    target.topbar = null;
  }
}
