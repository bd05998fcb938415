/*
 * Binds the activity's three view fields by ID from the source view and clears them on unbind.
 * findRequiredViewAsType looks up each ID and casts it to the field's type. unbind clears the
 * target reference first and then nulls the fields, so a second unbind throws
 * IllegalStateException.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class LiveCourseListActivity_ViewBinding implements Unbinder {
  private LiveCourseListActivity target;

  public LiveCourseListActivity_ViewBinding(LiveCourseListActivity target, View source) {
    this.target = target;

    target.lvCourse = Utils.findRequiredViewAsType(source, R.id.lv_course, "field 'lvCourse'", ListView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LiveCourseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCourse = null;
    target.ivBack = null;
    target.rlTopbar = null;
  }
}
