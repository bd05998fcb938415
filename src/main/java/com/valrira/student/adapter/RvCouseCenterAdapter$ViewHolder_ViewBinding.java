/*
 * Wires the item views of a course-center row into the fields of RvCouseCenterAdapter.ViewHolder,
 * and releases them later. The constructor looks up each view by id under the given root view and
 * casts it to the field's type. unbind drops every reference and can run only once, because it
 * clears target on the first call.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class RvCouseCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value afterwards marks the bindings as
   * already released.
   */
  private RvCouseCenterAdapter.ViewHolder target;

  public RvCouseCenterAdapter$ViewHolder_ViewBinding(RvCouseCenterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent or the view has
    // another type, so the bound layout must contain all fourteen ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", IconTextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvExerc = Utils.findRequiredViewAsType(source, R.id.tv_exerc, "field 'tvExerc'", TextView.class);
    target.tvLikeAndBuy = Utils.findRequiredViewAsType(source, R.id.tv_like_and_buy, "field 'tvLikeAndBuy'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvCjb = Utils.findRequiredViewAsType(source, R.id.tv_cjb, "field 'tvCjb'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCjbOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price, "field 'tvCjbOldPrice'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.tvLearning = Utils.findRequiredViewAsType(source, R.id.tv_learning, "field 'tvLearning'", TextView.class);
    target.tvAddShoppingcar = Utils.findRequiredViewAsType(source, R.id.tv_add_shoppingcar, "field 'tvAddShoppingcar'", TextView.class);
  }

  @Override
  public void unbind() {
    RvCouseCenterAdapter.ViewHolder target = this.target;
    // A second call to unbind ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to the views so the holder no longer keeps the inflated row
    // reachable.
    target.tvTitle = null;
    target.tvLook = null;
    target.tvIcon = null;
    target.ivPic = null;
    target.tvVideo = null;
    target.tvExerc = null;
    target.tvLikeAndBuy = null;
    target.llContent = null;
    target.tvCjb = null;
    target.tvPrice = null;
    target.tvCjbOldPrice = null;
    target.tvBuy = null;
    target.tvLearning = null;
    target.tvAddShoppingcar = null;
  }
}
