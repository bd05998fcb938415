/*
 * Finds the four views of one course grid item by id and assigns them to the holder's fields;
 * unbind() clears them and can be called only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.valrira.student.R;

public class CourseGridviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseGridviewAdapter.ViewHolder target;

  public CourseGridviewAdapter$ViewHolder_ViewBinding(CourseGridviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A view whose id is not present leaves its field null rather than throwing; each found view
    // is cast to the class given.
    target.ivCoursePic = Utils.findOptionalViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", ImageView.class);
    target.tvCourseDesc = Utils.findOptionalViewAsType(source, R.id.tv_course_desc, "field 'tvCourseDesc'", TextView.class);
    target.tvVideoNum = Utils.findOptionalViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.tvExerciseNum = Utils.findOptionalViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseGridviewAdapter.ViewHolder target = this.target;
    // Calling unbind() twice fails here, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCoursePic = null;
    target.tvCourseDesc = null;
    target.tvVideoNum = null;
    target.tvExerciseNum = null;
  }
}
