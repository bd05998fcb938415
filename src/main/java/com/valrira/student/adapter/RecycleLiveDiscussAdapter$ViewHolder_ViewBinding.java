/*
 * Connects the comment text, the time-line container and the time-line text of one discussion row
 * to a RecycleLiveDiscussAdapter.ViewHolder. The constructor sets them once, and unbind clears
 * them once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RecycleLiveDiscussAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleLiveDiscussAdapter.ViewHolder target;

  /**
   * Each lookup throws if its id is absent or the view has a different class. The quoted field
   * name only labels that error.
   */
  public RecycleLiveDiscussAdapter$ViewHolder_ViewBinding(RecycleLiveDiscussAdapter.ViewHolder target,
                                                          View source) {
    this.target = target;

    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.timeLineContainer = Utils.findRequiredViewAsType(source, R.id.rl_time_lien, "field 'timeLineContainer'", RelativeLayout.class);
    target.timeLine = Utils.findRequiredViewAsType(source, R.id.tv_time_line, "field 'timeLine'", TextView.class);
  }

  /**
   * A repeated call finds the target already null and throws. The fields are cleared only on the
   * first call.
   */
  @Override
  public void unbind() {
    RecycleLiveDiscussAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvComment = null;
    target.timeLineContainer = null;
    target.timeLine = null;
  }
}
