/*
 * Finds the message, name, time and avatar views of one leave-message row by id and stores them in
 * a LeaveMessageHistoryAdapter.ViewHolder. unbind nulls the same four fields. The lookups are
 * required and typed, so a layout lacking one fails as soon as the holder is built.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valrira.student.R;

public class LeaveMessageHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeaveMessageHistoryAdapter.ViewHolder target;

  public LeaveMessageHistoryAdapter$ViewHolder_ViewBinding(
      LeaveMessageHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    LeaveMessageHistoryAdapter.ViewHolder target = this.target;
    // Clearing target first is what turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvUserName = null;
    target.tvTime = null;
    target.ivAvatar = null;
  }
}
