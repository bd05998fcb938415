/*
 * Connects each view in one live-course item layout to the matching field of a
 * RecycleLiveCourseAdapter.ViewHolder, including the IconTextView live marker. The constructor
 * binds the five fields once, and unbind sets them back to null once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class RecycleLiveCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleLiveCourseAdapter.ViewHolder target;

  /**
   * Throws when an id is missing from source or the view cannot be cast. The quoted field name
   * appears only in that error.
   */
  public RecycleLiveCourseAdapter$ViewHolder_ViewBinding(RecycleLiveCourseAdapter.ViewHolder target,
                                                         View source) {
    this.target = target;

    target.ivCoursePic = Utils.findRequiredViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvWhichEp = Utils.findRequiredViewAsType(source, R.id.tv_which_ep, "field 'tvWhichEp'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.itvLiving = Utils.findRequiredViewAsType(source, R.id.itv_living, "field 'itvLiving'", IconTextView.class);
  }

  /**
   * The target is nulled before the fields are cleared, so a second call throws instead of
   * clearing twice.
   */
  @Override
  public void unbind() {
    RecycleLiveCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCoursePic = null;
    target.tvCourseName = null;
    target.tvWhichEp = null;
    target.tvLiveTime = null;
    target.itvLiving = null;
  }
}
