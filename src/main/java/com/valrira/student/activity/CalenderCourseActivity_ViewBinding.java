package com.valrira.student.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

/**
 * Binds the three views by id. unbind nulls them so the activity holds no views afterwards.
 */
public class CalenderCourseActivity_ViewBinding implements Unbinder {
  private CalenderCourseActivity target;

  public CalenderCourseActivity_ViewBinding(CalenderCourseActivity target, View source) {
    this.target = target;

    target.vpCalender = ae.b_2.a(source, R.ViewId.vp_calender, "field 'vpCalender'", ViewPager.class);
    target.topBar = ae.b_2.a(source, R.ViewId.tb_top, "field 'topBar'", TopBar.class);
    target.courseListView = ae.b_2.a(source, R.ViewId.lv_course, "field 'courseListView'", ListView.class);
  }

  @Override
  public void unbind() {
    CalenderCourseActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpCalender = null;
    target.topBar = null;
    target.courseListView = null;
  }
}
