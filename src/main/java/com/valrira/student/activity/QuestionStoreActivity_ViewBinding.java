/*
 * Connects QuestionStoreActivity's top bar and subject grid fields to their views by id, and
 * clears them again on unbind.
 */
package com.valrira.student.activity;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class QuestionStoreActivity_ViewBinding implements Unbinder {
  private QuestionStoreActivity target;

  public QuestionStoreActivity_ViewBinding(QuestionStoreActivity target, View source) {
    this.target = target;

    // Throws at once, naming the field, if the view is missing or of another type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.gvCourseType = Utils.findRequiredViewAsType(source, R.id.gv_course_type, "field 'gvCourseType'", GridView.class);
  }

  @Override
  public void unbind() {
    QuestionStoreActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.gvCourseType = null;
  }
}
