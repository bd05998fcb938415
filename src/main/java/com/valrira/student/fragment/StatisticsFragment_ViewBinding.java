/*
 * Binds the statistics fragment's tab strip and pager from the inflated layout and clears them
 * again on unbind. Both lookups are required and type-checked, and unbind throws if it is called a
 * second time.
 */
package com.valrira.student.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class StatisticsFragment_ViewBinding implements Unbinder {
  private StatisticsFragment target;

  /**
   * Both views must exist under source with these ids and classes, or Butter Knife throws and
   * names the field from the quoted text.
   */
  public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
    this.target = target;

    target.tlStatistics = Utils.findRequiredViewAsType(source, R.id.tl_statistics, "field 'tlStatistics'", TabLayout.class);
    target.vpStatistics = Utils.findRequiredViewAsType(source, R.id.vp_statistics, "field 'vpStatistics'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // Reading and nulling the reference first makes a second unbind throw rather than clear the
    // fields twice.
    StatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlStatistics = null;
    target.vpStatistics = null;
  }
}
