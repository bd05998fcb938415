/*
 * Binds CourseFragment's ten view fields to the views found by ID in the inflated layout, and sets
 * them back to null on unbind. Each lookup is required, so a missing ID or a view of another type
 * fails at bind time.
 */
package com.valrira.student.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TabLayout.TabLayout;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when the view cannot be bound.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.tvTopRightLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_right_left, "field 'tvTopRightLeft'", TextView.class);
    target.tlCourse = Utils.findRequiredViewAsType(source, R.id.tl_course, "field 'tlCourse'", TabLayout.class);
    target.vpCourse = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'vpCourse'", ViewPager.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.tvTofind = Utils.findRequiredViewAsType(source, R.id.tv_tofind, "field 'tvTofind'", TextView.class);
    target.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", FrameLayout.class);
    target.fmNoNet = Utils.findRequiredViewAsType(source, R.id.fm_no_net, "field 'fmNoNet'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CourseFragment target = this.target;
    // unbind may run once per binding; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail before any field is touched.
    this.target = null;

    target.tvTitle = null;
    target.tvTopLeft = null;
    target.tvTopRight = null;
    target.tvTopRightLeft = null;
    target.tlCourse = null;
    target.vpCourse = null;
    target.tvRefresh = null;
    target.tvTofind = null;
    target.layoutBlank = null;
    target.fmNoNet = null;
  }
}
