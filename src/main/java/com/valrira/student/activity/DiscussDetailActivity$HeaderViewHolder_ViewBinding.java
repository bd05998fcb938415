/*
 * Butter Knife binding for the discussion header holder. The constructor looks up each of the ten
 * header views in the source view by its resource id, casts it to the declared type and stores it
 * in the matching holder field. `unbind` clears those fields, and it may run only once per
 * binding. The constructor must run first, because it is what sets `target`.
 */
package com.valrira.student.activity;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class DiscussDetailActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private DiscussDetailActivity.HeaderViewHolder target;

  /**
   * Butter Knife's required lookup throws an exception whose message names the quoted field when
   * an id is missing from source or points to a view of another type. So the inflated header
   * layout must contain all ten ids with matching view classes.
   */
  public DiscussDetailActivity$HeaderViewHolder_ViewBinding(DiscussDetailActivity.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvDiscussTime = Utils.findRequiredViewAsType(source, R.id.tv_discuss_time, "field 'tvDiscussTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvSubCommentsNum = Utils.findRequiredViewAsType(source, R.id.tv_sub_comments_num, "field 'tvSubCommentsNum'", TextView.class);
    target.itvLike = Utils.findRequiredViewAsType(source, R.id.itv_like, "field 'itvLike'", IconTextView.class);
    target.tvCommentLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_like_num, "field 'tvCommentLikeNum'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvReplyDiscussNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_discuss_num, "field 'tvReplyDiscussNum'", TextView.class);
  }

  @Override
  public void unbind() {
    DiscussDetailActivity.HeaderViewHolder target = this.target;
    // A second call to `unbind` fails here. Setting `target` to null on the next line is what
    // marks this binding as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvLevel = null;
    target.tvDiscussTime = null;
    target.tvContent = null;
    target.tvSubCommentsNum = null;
    target.itvLike = null;
    target.tvCommentLikeNum = null;
    target.llContainer = null;
    target.tvReplyDiscussNum = null;
  }
}
