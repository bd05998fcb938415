/*
 * Looks up the four cell views of one calendar item view and stores them in the holder's fields;
 * unbind() later sets them back to null. The constructor and unbind() are the only two steps, and
 * unbind() may run only once per binding.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.valrira.student.R;

public class CalenderGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CalenderGridAdapter.ViewHolder target;

  public CalenderGridAdapter$ViewHolder_ViewBinding(CalenderGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; an id that is
    // absent leaves the field null instead of failing.
    target.ivSelected = Utils.findOptionalViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvDate = Utils.findOptionalViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.flDate = Utils.findOptionalViewAsType(source, R.id.fl_date, "field 'flDate'", RelativeLayout.class);
    target.ivCourse = Utils.findOptionalViewAsType(source, R.id.iv_course, "field 'ivCourse'", ImageView.class);
  }

  @Override
  public void unbind() {
    CalenderGridAdapter.ViewHolder target = this.target;
    // A second unbind() throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelected = null;
    target.tvDate = null;
    target.flDate = null;
    target.ivCourse = null;
  }
}
