package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.CounterFab;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;

/**
 * Binds the twelve views of CourseCenterActivity by id. Field names such as tlCouseType and
 * activityMyCouseCenter must match the fields in that class as spelled.
 */
public class CourseCenterActivity_ViewBinding implements Unbinder {
  private CourseCenterActivity target;

  public CourseCenterActivity_ViewBinding(CourseCenterActivity target, View source) {
    this.target = target;

    target.topbar = ae.b_2.a(source, R.ViewId.topbar, "field 'topbar'", TopBar.class);
    target.tvVersion = ae.b_2.a(source, R.ViewId.tv_version, "field 'tvVersion'", IconTextView.class);
    target.tvGrade = ae.b_2.a(source, R.ViewId.tv_grade, "field 'tvGrade'", IconTextView.class);
    target.cbVersion = ae.b_2.a(source, R.ViewId.cb_version, "field 'cbVersion'", CheckBox.class);
    target.cbGrade = ae.b_2.a(source, R.ViewId.cb_grade, "field 'cbGrade'", CheckBox.class);
    // flFilter is bound as a RelativeLayout, so the field in the activity must have that type.
    target.flFilter = ae.b_2.a(source, R.ViewId.fl_filter, "field 'flFilter'", RelativeLayout.class);
    target.llTabCourseType = ae.b_2.a(source, R.ViewId.ll_tab_course_type, "field 'llTabCourseType'", LinearLayout.class);
    target.tlCouseType = ae.b_2.a(source, R.ViewId.tl_couse_type, "field 'tlCouseType'", TabLayout.class);
    target.vpCourseChoose = ae.b_2.a(source, R.ViewId.vp_course_choose, "field 'vpCourseChoose'", ViewPager.class);
    target.flContainer = ae.b_2.a(source, R.ViewId.fl_container, "field 'flContainer'", FrameLayout.class);
    target.fabShopcar = ae.b_2.a(source, R.ViewId.fab_shopcar, "field 'fabShopcar'", CounterFab.class);
    target.activityMyCouseCenter = ae.b_2.a(source, R.ViewId.activity_my_couse_center, "field 'activityMyCouseCenter'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CourseCenterActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be freed while the activity lives on.
    target.topbar = null;
    target.tvVersion = null;
    target.tvGrade = null;
    target.cbVersion = null;
    target.cbGrade = null;
    target.flFilter = null;
    target.llTabCourseType = null;
    target.tlCouseType = null;
    target.vpCourseChoose = null;
    target.flContainer = null;
    target.fabShopcar = null;
    target.activityMyCouseCenter = null;
  }
}
