/*
 * Binds the twelve view fields of RvCourseCenterAdapter.ViewHolder to a course-center row and
 * releases them on unbind. ButterKnife.bind in the holder's constructor finds this class by name.
 * The lookups therefore run once per holder, before the holder attaches its click listeners.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.valrira.student.R;

public class RvCourseCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvCourseCenterAdapter.ViewHolder target;

  public RvCourseCenterAdapter$ViewHolder_ViewBinding(RvCourseCenterAdapter.ViewHolder target,
      View source) {
    // Every lookup is required: a missing id, or a view of another type, makes construction fail
    // with the field named in the description.
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvSerialized = Utils.findRequiredViewAsType(source, R.id.tv_serialized, "field 'tvSerialized'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvExerc = Utils.findRequiredViewAsType(source, R.id.tv_exerc, "field 'tvExerc'", TextView.class);
    target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCjbOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price, "field 'tvCjbOldPrice'", TextView.class);
    target.tvAddShoppingcar = Utils.findRequiredViewAsType(source, R.id.tv_add_shoppingcar, "field 'tvAddShoppingcar'", TextView.class);
    // The old-price line view is looked up like the rest; the adapter later resizes it to the
    // old-price text.
    target.tvCjbOldPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price_line, "field 'tvCjbOldPriceLine'", TextView.class);
  }

  @Override
  public void unbind() {
    RvCourseCenterAdapter.ViewHolder target = this.target;
    // Guards against a second unbind: target is read, checked and cleared before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.tvTitle = null;
    target.tvDesc = null;
    target.ivPic = null;
    target.tvSerialized = null;
    target.tvVideo = null;
    target.tvExerc = null;
    target.tvBuyCount = null;
    target.llContent = null;
    target.tvPrice = null;
    target.tvCjbOldPrice = null;
    target.tvAddShoppingcar = null;
    target.tvCjbOldPriceLine = null;
  }
}
