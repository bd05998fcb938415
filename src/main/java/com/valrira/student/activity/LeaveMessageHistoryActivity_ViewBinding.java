package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.ViewBindings;

import butterknife.Unbinder;

import com.valrira.student.R;

/**
 * Binds the history screen's views by id. Each lookup fails with the quoted field name if the view
 * is missing or has another type.
 */
public class LeaveMessageHistoryActivity_ViewBinding implements Unbinder {
  private LeaveMessageHistoryActivity target;

  public LeaveMessageHistoryActivity_ViewBinding(LeaveMessageHistoryActivity target, View source) {
    this.target = target;

    target.ivBack = ViewBindings.findViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvToSendMessage = ViewBindings.findViewAsType(source, R.id.tv_to_send_message, "field 'tvToSendMessage'", TextView.class);
    target.rlTopbar = ViewBindings.findViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
    target.lvLeaveMessage = ViewBindings.findViewAsType(source, R.id.lv_leave_message, "field 'lvLeaveMessage'", ListView.class);
    target.llBlank = ViewBindings.findViewAsType(source, R.id.ll_blank, "field 'llBlank'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LeaveMessageHistoryActivity target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views once the screen is torn down.
    target.ivBack = null;
    target.tvToSendMessage = null;
    target.rlTopbar = null;
    target.lvLeaveMessage = null;
    target.llBlank = null;
  }
}
