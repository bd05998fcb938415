/*
 * Connects each view in one sale-course item layout to the matching field of a
 * RecycleSaleCourseAdapter.ViewHolder. The constructor sets all five fields once, and unbind sets
 * them back to null once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RecycleSaleCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleSaleCourseAdapter.ViewHolder target;

  /**
   * Each lookup throws if its id is missing from source or the view has the wrong class. The
   * quoted field name appears only in that error message.
   */
  public RecycleSaleCourseAdapter$ViewHolder_ViewBinding(RecycleSaleCourseAdapter.ViewHolder target,
                                                         View source) {
    this.target = target;

    target.ivCoursePic = Utils.findRequiredViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvOldPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_old_price_line, "field 'tvOldPriceLine'", TextView.class);
  }

  /**
   * The target is nulled before its fields are cleared, so calling this a second time throws.
   */
  @Override
  public void unbind() {
    RecycleSaleCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCoursePic = null;
    target.tvCourseName = null;
    target.tvNowPrice = null;
    target.tvOldPrice = null;
    target.tvOldPriceLine = null;
  }
}
