/*
 * Binds the history screen's views into LeaveMessageHistoryActivity's fields by id, and clears
 * them again on unbind. Lookups are optional, so an id missing from the layout leaves its field
 * null instead of failing. The target is kept only so that unbind can reach the same fields.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valrira.student.R;

public class LeaveMessageHistoryActivity_ViewBinding implements Unbinder {
  private LeaveMessageHistoryActivity target;

  public LeaveMessageHistoryActivity_ViewBinding(LeaveMessageHistoryActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvToSendMessage = Utils.findOptionalViewAsType(source, R.id.tv_to_send_message, "field 'tvToSendMessage'", TextView.class);
    target.rlTopbar = Utils.findOptionalViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
    target.lvLeaveMessage = Utils.findOptionalViewAsType(source, R.id.lv_leave_message, "field 'lvLeaveMessage'", ListView.class);
    target.llBlank = Utils.findOptionalViewAsType(source, R.id.ll_blank, "field 'llBlank'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LeaveMessageHistoryActivity target = this.target;
    // A second unbind throws, because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToSendMessage = null;
    target.rlTopbar = null;
    target.lvLeaveMessage = null;
    target.llBlank = null;
  }
}
