/*
 * Connects the activity's view fields to the inflated layout and later clears them. The
 * constructor finds each field's view by id under the given root and assigns it with its expected
 * type. unbind drops the activity reference first and then nulls every field, so a second call
 * fails.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class InviteClassMemberActivity_ViewBinding implements Unbinder {
  private InviteClassMemberActivity target;

  /**
   * Each lookup requires the view to exist with the given id and type, and the quoted field name
   * identifies which one failed.
   */
  public InviteClassMemberActivity_ViewBinding(InviteClassMemberActivity target, View source) {
    this.target = target;

    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhonenum = Utils.findRequiredViewAsType(source, R.id.edit_phonenum, "field 'editPhonenum'", EditText.class);
    target.btnAddTeacher = Utils.findRequiredViewAsType(source, R.id.btn_add_teacher, "field 'btnAddTeacher'", Button.class);
    target.tvInviteInfo = Utils.findRequiredViewAsType(source, R.id.tv_invite_info, "field 'tvInviteInfo'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.itvShare = Utils.findRequiredViewAsType(source, R.id.itv_share, "field 'itvShare'", IconTextView.class);
    target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InviteClassMemberActivity target = this.target;
    // target is cleared before the fields, so any later unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.editName = null;
    target.editPhonenum = null;
    target.btnAddTeacher = null;
    target.tvInviteInfo = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.itvShare = null;
    target.rlTopbar = null;
  }
}
