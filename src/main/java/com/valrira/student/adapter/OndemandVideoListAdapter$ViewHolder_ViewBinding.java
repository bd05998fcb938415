/*
 * Fills the six view fields of an on-demand video row holder from a root view and clears them on
 * unbind. The constructor requires each id to be present with the stated type. unbind may be
 * called once; a second call throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class OndemandVideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private OndemandVideoListAdapter.ViewHolder target;

  public OndemandVideoListAdapter$ViewHolder_ViewBinding(OndemandVideoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another type.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.ivVideoPic = Utils.findRequiredViewAsType(source, R.id.iv_video_pic, "field 'ivVideoPic'", ImageView.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvExpireTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_expire_time_end, "field 'tvExpireTimeEnd'", TextView.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
    target.tvExpireTimeFore = Utils.findRequiredViewAsType(source, R.id.tv_expire_time_fore, "field 'tvExpireTimeFore'", TextView.class);
  }

  @Override
  public void unbind() {
    OndemandVideoListAdapter.ViewHolder target = this.target;
    // Guards against a double unbind, since the target was dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.ivVideoPic = null;
    target.tvVideoName = null;
    target.tvExpireTimeEnd = null;
    target.tvExpireTime = null;
    target.tvExpireTimeFore = null;
  }
}
