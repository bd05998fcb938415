/*
 * Connects RecycleTasteCourseAdapter.ViewHolder to its row views for ButterKnife. ButterKnife.bind
 * finds this class by the holder's class name plus _ViewBinding. The constructor fills the four
 * view fields from the inflated row, and unbind clears them.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.valrira.student.R;

public class RecycleTasteCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleTasteCourseAdapter.ViewHolder target;

  public RecycleTasteCourseAdapter$ViewHolder_ViewBinding(RecycleTasteCourseAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in the row as the given type, or construction fails and
    // names the field from the description string.
    target.container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'container'", LinearLayout.class);
    target.ivCoursePic = Utils.findRequiredViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", ImageView.class);
    target.tvWatchNum = Utils.findRequiredViewAsType(source, R.id.tv_watch_num, "field 'tvWatchNum'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
  }

  @Override
  public void unbind() {
    RecycleTasteCourseAdapter.ViewHolder target = this.target;
    // unbind works only once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.ivCoursePic = null;
    target.tvWatchNum = null;
    target.tvLikeNum = null;
  }
}
