/*
 * Resolves the nine views of a feedback row by layout id into the holder's fields and sets them
 * back to null on unbind. These are the content, time, reply, tag and go texts, the three
 * thumbnails and the thumbnail container. Each lookup fails immediately if its view is missing or
 * has another type.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvFeedbackAdapter$FeedbackViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null when unbind runs, which marks the bindings as cleared.
   */
  private RvFeedbackAdapter.FeedbackViewHolder target;

  public RvFeedbackAdapter$FeedbackViewHolder_ViewBinding(RvFeedbackAdapter.FeedbackViewHolder target,
      View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.llIvs = Utils.findRequiredViewAsType(source, R.id.ll_ivs, "field 'llIvs'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
  }

  @Override
  public void unbind() {
    RvFeedbackAdapter.FeedbackViewHolder target = this.target;
    // target is read and cleared before the fields are nulled, so unbind works only once; a
    // repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.llIvs = null;
    target.tvTime = null;
    target.tvReply = null;
    target.tvTag = null;
    target.tvGo = null;
  }
}
