/*
 * Assigns OutStandingStudentActivity's three view fields from a layout by id, failing if any view
 * is missing or of another type; unbind clears them and rejects a second call.
 */
package com.valrira.student.activity;

import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.valrira.student.R;

public class OutStandingStudentActivity_ViewBinding implements Unbinder {
  private OutStandingStudentActivity target;

  public OutStandingStudentActivity_ViewBinding(OutStandingStudentActivity target, View source) {
    this.target = target;

    target.rvVideorank = Utils.findRequiredViewAsType(source, R.id.rv_videorank, "field 'rvVideorank'", RecyclerView.class);
    target.activityOutStandingStudent = Utils.findRequiredViewAsType(source, R.id.activity_out_standing_student, "field 'activityOutStandingStudent'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OutStandingStudentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind throw.
    this.target = null;

    target.rvVideorank = null;
    target.activityOutStandingStudent = null;
    target.llTop = null;
  }
}
