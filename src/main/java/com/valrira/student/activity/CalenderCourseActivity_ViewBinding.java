/*
 * Copies the ViewPager, TopBar and ListView of CalenderCourseActivity out of the inflated layout
 * into its bound fields, looking each up by id with a type check, and sets them to null on unbind.
 */
package com.valrira.student.activity;

import butterknife.internal.Utils;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class CalenderCourseActivity_ViewBinding implements Unbinder {
  private CalenderCourseActivity target;

  public CalenderCourseActivity_ViewBinding(CalenderCourseActivity target, View source) {
    this.target = target;

    target.vpCalender = Utils.findRequiredViewAsType(source, R.id.vp_calender, "field 'vpCalender'", ViewPager.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.tb_top, "field 'topBar'", TopBar.class);
    target.courseListView = Utils.findRequiredViewAsType(source, R.id.lv_course, "field 'courseListView'", ListView.class);
  }

  @Override
  public void unbind() {
    CalenderCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call throws at the check above.
    this.target = null;

    target.vpCalender = null;
    target.topBar = null;
    target.courseListView = null;
  }
}
